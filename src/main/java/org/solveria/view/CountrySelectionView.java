/*
 * Lets the user pick origin and destination countries from two dropdown lists and then start a
 * medicine search. Saved choices are matched back to loaded countries by their toString when the
 * screen opens. Each list click updates the field and the preference, and showCountries redraws
 * both boxes and both adapters. The search starts only once both fields are set.
 */
package org.solveria.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import org.solveria.controller.DataQueries;
import org.solveria.controller.LookupHelper;
import org.solveria.controller.PreferencesStore;
import org.solveria.controller.Solveria;
import org.solveria.model.data.local.Country;
import org.solveria.model.data.local.CountryName;
import org.solveria.solveria.R;
import org.solveria.view.adapter.DropdownAdapter;
import org.solveria.view.utils.ViewStyler;
import org.solveria.view.widgets.CountryBox;
import org.solveria.view.widgets.SearchBox;

/**
 * Choice of the origin and destination countries among the synced ones (kept in PreferencesStore
 * by their toString, as ProblemFragment reads them), and the first query, which opens the search
 * page.
 */
public class CountrySelectionView extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private PreferencesStore preferences;
	private CountryBox fromBox, toBox;
	private ListView fromList, toList;
	private DropdownAdapter fromAdapter, toAdapter;
	private SearchBox searchBox;
	/**
	 * These stay null until a saved preference matches or the user picks; showCountries and
	 * onSearchIconClick rely on null meaning not chosen.
	 */
	private Country fromCountry, toCountry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_country_selection);
		preferences = new PreferencesStore(getApplicationContext());

		fromBox = (CountryBox) findViewById(R.id.country_dropdown_countrybox_from);
		toBox = (CountryBox) findViewById(R.id.country_dropdown_countrybox_to);
		fromList = (ListView) findViewById(R.id.country_dropdown_menu_list_from);
		toList = (ListView) findViewById(R.id.country_dropdown_menu_list_to);
		searchBox = (SearchBox) findViewById(R.id.country_selection_search);

		// Both adapters share this one list, so the same countries appear in each dropdown in the
		// same order.
		ArrayList<Country> countries = new ArrayList<Country>(DataQueries.getAllCountries());
		for (Country c : countries) {
			// A saved value that matches no loaded country leaves the field null, so its box shows
			// the placeholder text; if two countries share a toString, the later one wins.
			if (c.toString().equals(preferences.getCountryOrigin()))
				fromCountry = c;
			if (c.toString().equals(preferences.getCountryDestination()))
				toCountry = c;
		}
		fromAdapter = new DropdownAdapter(this, R.layout.country_dropdown_element, android.R.id.text1, countries);
		toAdapter = new DropdownAdapter(this, R.layout.country_dropdown_element, android.R.id.text1, countries);
		fromList.setAdapter(fromAdapter);
		toList.setAdapter(toAdapter);
		fromList.setOnItemClickListener(this);
		toList.setOnItemClickListener(this);
		fromBox.setOnClickListener(this);
		toBox.setOnClickListener(this);

		ViewStyler.applyStyle((ViewGroup) findViewById(android.R.id.content).getRootView(), ViewStyler.DEFAULT_STYLE);
		showCountries();
	}

	/**
	 * A box opens its list, or closes it when open, and closes the other one.
	 */
	@Override
	public void onClick(View box) {
		// Any view other than fromBox is treated as toBox, so only the two boxes should be given
		// this listener.
		ListView list = (box == fromBox) ? fromList : toList;
		((box == fromBox) ? toList : fromList).setVisibility(View.INVISIBLE);
		list.setVisibility(list.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * The country chosen on the other side can't be chosen again.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Country country = (Country) parent.getItemAtPosition(position);
		// While the other side is unset, the comparison is made against null, so any country is
		// accepted.
		if (country.equals(parent == fromList ? toCountry : fromCountry))
			return;
		if (parent == fromList) {
			fromCountry = country;
			// The preference keeps the toString rather than the name, matching the comparison made
			// in onCreate.
			preferences.setCountryOrigin(country.toString());
		} else {
			toCountry = country;
			preferences.setCountryDestination(country.toString());
		}
		// Hides the list that was clicked; the other list is already hidden by onClick.
		parent.setVisibility(View.INVISIBLE);
		showCountries();
	}

	private void showCountries() {
		// findCountry gets a null country while a side is unset; a null result falls back to the
		// placeholder string.
		CountryName from = LookupHelper.findCountry(fromCountry, Solveria.language);
		CountryName to = LookupHelper.findCountry(toCountry, Solveria.language);
		fromBox.setCountryText(from != null ? from.getName() : getString(R.string.country_from));
		toBox.setCountryText(to != null ? to.getName() : getString(R.string.country_to));
		// Each adapter is given the country chosen on the other side, the one it must not offer
		// again.
		fromAdapter.setSelected(toCountry);
		fromAdapter.notifyDataSetChanged();
		toAdapter.setSelected(fromCountry);
		toAdapter.notifyDataSetChanged();
	}

	/**
	 * Opens the search page for the typed query once both countries are chosen.
	 */
	public void onSearchIconClick(View view) {
		if (fromCountry == null || toCountry == null)
			return;
		Intent search = new Intent(this, MedicineListView.class);
		// The extras carry getName rather than the toString that the preferences store.
		search.putExtra("FROM", fromCountry.getName());
		search.putExtra("TO", toCountry.getName());
		search.putExtra("MEDICINE_SEARCH_QUERY", searchBox.getInputText());
		startActivity(search);
	}
}
