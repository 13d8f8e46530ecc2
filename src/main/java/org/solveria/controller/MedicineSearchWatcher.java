/*
 * Rebuilds the suggestion list each time the search text changes. onTextChanged passes the whole
 * current text to MedicineSearchController.searchAll, which fills three empty lists. The adapter
 * is then refilled from those lists in a fixed order: medicine names, then ingredient names, then
 * the names from the Brand list called symptoms. beforeTextChanged and afterTextChanged do
 * nothing.
 */
package org.solveria.controller;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;
import java.util.List;

import org.solveria.controller.callbacks.SearchCallback;
import org.solveria.model.data.local.ActiveIngredientName;
import org.solveria.model.data.local.Brand;
import org.solveria.model.data.local.Country;
import org.solveria.model.data.local.Medicine;
import org.solveria.view.adapter.StringDropdownAdapter;

/**
 * Fills the suggestions adapter with the medicine, ingredient and symptom names that start with
 * the typed text. It does so while the text changes, before the input filters its suggestions.
 */
public class MedicineSearchWatcher implements TextWatcher {

	private final StringDropdownAdapter adapter;
	private final MedicineSearchController controller;

	public MedicineSearchWatcher(SearchCallback listener, StringDropdownAdapter adapter, Country country, Country secondaryCountry) {
		this.adapter = adapter;
		// The controller gets the value of the static Solveria.language as it is when this watcher
		// is built.
		this.controller = new MedicineSearchController(listener, Solveria.language, country, secondaryCountry);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		List<Medicine> medicines = new ArrayList<Medicine>();
		List<ActiveIngredientName> ingredients = new ArrayList<ActiveIngredientName>();
		List<Brand> symptoms = new ArrayList<Brand>();
		// The three lists start empty, and searchAll is what fills them.
		controller.searchAll(s.toString(), medicines, ingredients, symptoms);

		// With change notices off, clear and each add stay silent. The single notifyDataSetChanged
		// at the end announces the whole new list once.
		adapter.setNotifyOnChange(false);
		adapter.clear();
		for (Medicine m : medicines) {
			adapter.add(m.getName());
		}
		for (ActiveIngredientName i : ingredients) {
			adapter.add(i.getName());
		}
		for (Brand b : symptoms) {
			adapter.add(b.getName());
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
