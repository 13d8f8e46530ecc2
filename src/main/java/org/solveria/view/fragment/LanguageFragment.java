package org.solveria.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Locale;

import org.solveria.controller.PreferencesStore;
import org.solveria.controller.Solveria;
import org.solveria.model.data.local.CountryName;
import org.solveria.solveria.R;

/**
 * Lists the languages the synced data has names in; a choice becomes Solveria.language and is kept
 * in PreferencesStore.
 */
public class LanguageFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * The codes line up by index with the labels shown, so a clicked position is also an index
	 * into this list.
	 */
	private final ArrayList<String> codes = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.settings_list_view, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ArrayList<String> labels = new ArrayList<String>();
		for (CountryName name : Solveria.daoSession.getCountryNameDao().loadAll()) {
			// Many country names share a language, so each code is added only once, in the order
			// of first appearance in loadAll.
			if (!codes.contains(name.getLangCode())) {
				codes.add(name.getLangCode());
				// The label is the language's name in the device's default locale; for example,
				// "en-US" shows as "English (United States)" on an English device.
				labels.add(Locale.forLanguageTag(name.getLangCode()).getDisplayName());
			}
		}
		ListView list = (ListView) view.findViewById(R.id.settings_list);
		list.setAdapter(new ArrayAdapter<String>(view.getContext(), R.layout.setting_list_entry, android.R.id.text1, labels));
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// indexOf gives -1 when Solveria.language is not one of the codes loaded.
		list.setItemChecked(codes.indexOf(Solveria.language), true);
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The choice takes effect for the running app at once and is saved so that it lasts to the
		// next start.
		Solveria.language = codes.get(position);
		new PreferencesStore(getActivity().getApplicationContext()).setLanguage(Solveria.language);
	}
}
