/*
 * Form for reporting a problem with a keyword, a text and a pair of origin and destination
 * countries. onActivityCreated looks up the widgets through the activity and builds one dropdown
 * list per country box from the same country set. It preselects the countries saved in
 * PreferencesStore or falls back to defaults, then wires the click listeners. Those listeners call
 * back into toggleDropdown, refreshAdapters, showSelectedCountries, validate and showThankYou, so
 * the country fields and views must be set up before any click.
 */
package org.solveria.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;

import org.solveria.controller.DataQueries;
import org.solveria.controller.PreferencesStore;
import org.solveria.solveria.R;
import org.solveria.model.data.local.Country;
import org.solveria.view.adapter.DropdownAdapter;
import org.solveria.view.utils.ViewStyler;
import org.solveria.view.widgets.CountryBox;
import org.solveria.view.widgets.LoadingBox;

public class ProblemFragment extends Fragment {

	private PreferencesStore controller;

	/**
	 * Package-visible so the click listeners in this package can reach them.
	 */
	ListView fromList, toList;
	private CountryBox fromBox, toBox;
	/**
	 * The current selections; null until matched from preferences or filled in by
	 * pickDefaultCountries.
	 */
	Country fromCountry, toCountry;
	private DropdownAdapter fromAdapter, toAdapter;
	EditText contentField;
	EditText keywordField;
	ImageButton submitButton;
	LoadingBox loadingBox;
	String TAG = ProblemFragment.class.getName();
	View formView;
	private View thankYouView;

	@Override
	public View onCreateView(LayoutInflater ly, ViewGroup vg, Bundle b) {
		return ly.inflate(R.layout.problem, vg, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Lookups go through the activity, so they work only once this fragment's layout is
		// attached to it.
		contentField = (EditText) getActivity().findViewById(R.id.problem_content);
		keywordField = (EditText) getActivity().findViewById(R.id.problem_keyword);
		submitButton = (ImageButton) getActivity().findViewById(R.id.problem_submit);
		loadingBox = (LoadingBox) getActivity().findViewById(R.id.problem_loading);
		formView = getActivity().findViewById(R.id.problem_form);
		
		thankYouView = getActivity().findViewById(R.id.thank_you);

		// The loading box starts hidden; showThankYou hides it again after a submit.
		loadingBox.hide();
		loadingBox.setTextColor(getActivity().getResources().getColor(R.color.loading_text_color));

		// get preferences controller
		controller = new PreferencesStore(getActivity().getApplicationContext());

		fromList = (ListView) getActivity().findViewById(R.id.country_dropdown_menu_list_from);
		toList = (ListView) getActivity().findViewById(R.id.country_dropdown_menu_list_to);
		fromBox = (CountryBox) getActivity().findViewById(R.id.country_dropdown_countrybox_from);
		toBox = (CountryBox) getActivity().findViewById(R.id.country_dropdown_countrybox_to);
		ArrayList<Country> countries = new ArrayList<Country>(DataQueries.getAllCountries());
		// A second list, so the two adapters do not share one backing list, though both hold the
		// same Country objects.
		ArrayList<Country> visited = new ArrayList<Country>();
		visited.addAll(countries);
		fromAdapter = new DropdownAdapter(getActivity().getBaseContext(), R.layout.country_dropdown_element,
				android.R.id.text1, countries);
		toAdapter = new DropdownAdapter(getActivity().getBaseContext(), R.layout.country_dropdown_element,
				android.R.id.text1, visited);

		// select selected country from preferences
		fromCountry = findCountry(fromList, controller.getCountryOrigin());
		toCountry = findCountry(toList, controller.getCountryDestination());

		/*
		 * if fromCountry or toCountry are unpopulated we choose a default value
		 * for the missing one (eg italy and germany)
		 */
		pickDefaultCountries(countries);

		// refresh adapters and hook everything
		refreshAdapters();
		// refreshAdapters has already run, so each adapter knows the other side's choice before
		// its first draw.
		fromList.setAdapter(fromAdapter);
		fromList.setOnItemClickListener(new FromItemClickListener(this));
		toList.setAdapter(toAdapter);
		toList.setOnItemClickListener(new ToItemClickListener(this));
		fromBox.setOnClickListener(new FirstDropdownClickListener(this));
		toBox.setOnClickListener(new SecondDropdownClickListener(this));
		submitButton.setOnClickListener(new SubmitClickListener(this));

		//get contextual styles
        ViewGroup viewGroup = (ViewGroup)getActivity().findViewById(android.R.id.content).getRootView();
        // Applies the default style to the whole window's view tree, not only to this fragment's
        // layout.
        ViewStyler.applyStyle(viewGroup, ViewStyler.DEFAULT_STYLE);
        
		// Writes the chosen codes into the two boxes in upper case; for example, code "it" shows
		// as IT.
		showSelectedCountries();

	}

	/**
	 * Toggles the list that belongs to the tapped box and hides the other list without animation,
	 * so at most one dropdown is open. A view that is neither box changes nothing.
	 */
	public void toggleDropdown(View v) {
		ListView list = null;
		if (v.equals(fromBox)) {
			list = fromList;
			toList.setVisibility(View.INVISIBLE);
		}
		if (v.equals(toBox)) {
			list = toList;
			fromList.setVisibility(View.INVISIBLE);
		}

		if (list != null) {
			if (list.getVisibility() != View.VISIBLE) {
				showDropdown(list);
			} else {
				hideDropdown(list);
			}
		}
	}

	/**
	 * The view is made visible before the slide-in starts, so the animation has something to draw.
	 */
	public void showDropdown(View v) {
		v.setVisibility(View.VISIBLE);
		final Animation rmAnim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
				R.anim.slide_in_top);
		v.startAnimation(rmAnim);
	}

	/**
	 * INVISIBLE rather than GONE keeps the list's layout space while it slides out.
	 */
	public void hideDropdown(View v) {
		v.setVisibility(View.INVISIBLE);
		final Animation rmAnim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
				R.anim.slide_out_top);
		v.startAnimation(rmAnim);
	}

	final void showSelectedCountries() {
		if (fromCountry != null)
			fromBox.setCountryText(fromCountry.getCode().toUpperCase());
		if (toCountry != null)
			toBox.setCountryText(toCountry.getCode().toUpperCase());
	}

	/**
	 * Scans fromAdapter for items whose toString() equals key, moves the given list's selection to
	 * each match and returns the last match. A null key, no match or any exception gives null.
	 */
	private Country findCountry(ListView list, String key) {
		Country tempCountry = null;
		if (key != null) {
			try {
				for (int i = 0; i < fromAdapter.getCount(); i++) {
					if (fromAdapter.getItem(i).toString().equals(key)) {
						list.setSelection(i);
						tempCountry = fromAdapter.getItem(i);
					}
				}
			} catch (Exception e) {
				return null;
			}
		}
		return tempCountry;
	}

	/**
	 * Fills only the sides that are still null: the origin falls back to the country with code it
	 * and the destination to de, compared case-insensitively. If no such country exists, that side
	 * stays null.
	 */
	private void pickDefaultCountries(ArrayList<Country> countries) {
		for (Country myCountry : countries) {
			if (fromCountry == null && myCountry.getCode().toLowerCase().equals("it"))
				fromCountry = myCountry;
			if (toCountry == null && myCountry.getCode().toLowerCase().equals("de"))
				toCountry = myCountry;
		}
	}

	/**
	 * Each adapter is given the country chosen in the other box and then redrawn, so a new origin
	 * updates the destination list and a new destination updates the origin list.
	 */
	public void refreshAdapters() {

		toAdapter.setSelected(fromCountry);
		toAdapter.notifyDataSetChanged();
		fromAdapter.setSelected(toCountry);
		fromAdapter.notifyDataSetChanged();

	}

	/**
	 * Colors the whole message with the error color by spanning it from 0 to its length, then
	 * shows it as the field's error.
	 */
	private void showFieldError(EditText field, String errorMessage) {
		ForegroundColorSpan fgcspan = new ForegroundColorSpan(
				getActivity().getResources().getColor(R.color.mymedygo_login_error_color));
		SpannableStringBuilder ssbuilder = new SpannableStringBuilder(errorMessage);
		ssbuilder.setSpan(fgcspan, 0, errorMessage.length(), 0);
		field.setError(ssbuilder);
	}

	/**
	 * Clears old errors, then flags only the first empty field. The keyword is checked before the
	 * content, so when both are empty only the keyword shows an error. Returns false if either
	 * field is empty.
	 */
	public boolean validate() {
		boolean valid = true;
		// clear errors
		keywordField.setError(null);
		contentField.setError(null);

		if (keywordField.getText().length() <= 0) {
			showFieldError(keywordField, "Field required");
			valid = false;
		} else if (contentField.getText().length() <= 0) {
			showFieldError(contentField, "Field required");
			valid = false;
		}

		return valid;
	}

	void showThankYou(Intent intent) {
		// Hides the loading box and shows the thank-you view over the form.
		loadingBox.hide();
		thankYouView.setVisibility(View.VISIBLE);
	}

    @Override
    public void onStart() {
        super.onStart();
        // Sends an analytics screen view named after this class each time the fragment starts.
        EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
        easyTracker.set(Fields.SCREEN_NAME, TAG);
        easyTracker.send(MapBuilder.createAppView().build());
    }	

}
