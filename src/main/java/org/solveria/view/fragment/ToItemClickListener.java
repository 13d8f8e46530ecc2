/*
 * Handles a pick in the to list. A country equal to the current fromCountry is ignored. Any other
 * country closes toList, becomes toCountry, and makes the fragment refresh its adapters and show
 * the selected pair.
 */
package org.solveria.view.fragment;

import android.view.View;
import android.widget.AdapterView;

import org.solveria.model.data.local.Country;

class ToItemClickListener implements AdapterView.OnItemClickListener {

	final ProblemFragment owner;
	
	ToItemClickListener(ProblemFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if(!((Country) parent.getItemAtPosition(position)).equals(owner.fromCountry)) {
			owner.toggleDropdown(owner.toList);
			owner.toCountry = (Country) parent.getItemAtPosition(position);
			owner.refreshAdapters();
			owner.showSelectedCountries();
		}
	}
}
