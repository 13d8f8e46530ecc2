/*
 * Shows the settings menu as a list of seven labels and opens the matching page when one is
 * tapped. onItemClick maps the position to a new fragment, adds it to detail_container, hides this
 * list and pushes the change on the back stack, so back returns to the menu. A launching Intent
 * may carry FRAGMENT_TO_START; onViewCreated reads it, and onResume opens that page once by
 * calling onItemClick directly. onStart reports the screen name to the analytics tracker each time
 * the fragment starts.
 */
package org.solveria.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;

import org.solveria.solveria.R;
import org.solveria.view.SoftwareInfoFragment;

public class SettingsListFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * The class name doubles as the screen name sent to analytics.
     */
    private final static String screenName = SettingsListFragment.class.getName();

    private ListView settingsList;
    private ArrayAdapter<String> adapter;
    /**
     * Position of the page to open on resume, or -1 for none; getIntExtra also yields -1 when the
     * extra is not an int.
     */
    private int startFragment = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_list_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);
        settingsList = (ListView) view.findViewById(R.id.settings_list);

        // Label order has to match the case numbers in onItemClick: position 0 opens the about
        // page and position 6 the language page, so inserting a label shifts every later page.
        ArrayList<String> labels = new ArrayList();
        labels.add(getActivity().getString(R.string.about_us));
        labels.add(getActivity().getString(R.string.feedback));
        labels.add(getActivity().getString(R.string.report_problem));
        labels.add(getActivity().getString(R.string.disclosure_label));
        labels.add(getActivity().getString(R.string.privacy_label));
        labels.add(getActivity().getString(R.string.software_label));
        labels.add(getActivity().getString(R.string.setting_language));


        adapter = new ArrayAdapter<String>(view.getContext(),
                R.layout.setting_list_entry, android.R.id.text1, labels);
        settingsList.setAdapter(adapter);

        settingsList.setOnItemClickListener(this);

        Intent startData = getActivity().getIntent();
        if(startData.hasExtra("FRAGMENT_TO_START")) {
        	// Only read here; opening the page waits for onResume, when the fragment manager can
        	// take a transaction.
        	startFragment = startData.getIntExtra("FRAGMENT_TO_START", -1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(startFragment != -1) {
        	// Null views are passed because onItemClick uses only the position; a stored value
        	// outside 0 to 6 reaches the default branch and opens nothing.
        	onItemClick(null, null, startFragment, 0);
        	// The page opens once; a later resume or a recreated screen shows what the back stack
        	// holds.
        	startFragment = -1;
        	getActivity().getIntent().removeExtra("FRAGMENT_TO_START");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int selection, long l) {
        Fragment showFragment = null;

        switch(selection) {
            case 0:
                showFragment = new AboutFragment();
                break;
            case 1:
                showFragment = new FeedbackFragment();
                break;
            case 2:
                showFragment = new ProblemFragment();
                break;
            case 3:
                showFragment = new InfoDisclosureFragment();
                break;
            case 4:
                showFragment = new PrivacyFragment();
                break;
            case 5:
            	showFragment = new SoftwareInfoFragment();
            	break;
            case 6:
                showFragment = new LanguageFragment();
                break;
            default:
                // Unknown positions return before a transaction is begun, so the list stays shown.
                return;
        }

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Adding and hiding, rather than replacing, keeps this fragment and its list alive under
        // the new page; popping the back stack entry reverses both steps.
        transaction.add(R.id.detail_container, showFragment);
        transaction.hide(this);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
        easyTracker.set(Fields.SCREEN_NAME, screenName);
        // Sent on every start, so each return to this screen counts as another screen view.
        easyTracker.send(MapBuilder.createAppView().build());
    }
}
