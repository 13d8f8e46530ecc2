/*
 * Handles a pick in the from list. A country equal to the current toCountry is ignored. Any other
 * country closes fromList, becomes fromCountry, and makes the fragment refresh its adapters and
 * show the selected pair.
 */
package org.solveria.view.fragment;

import android.view.View;
import android.widget.AdapterView;

import org.solveria.model.data.local.Country;

class FromItemClickListener implements AdapterView.OnItemClickListener {

	final ProblemFragment owner;
	
	FromItemClickListener(ProblemFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if(!((Country) parent.getItemAtPosition(position)).equals(owner.toCountry)) {	    				
			owner.toggleDropdown(owner.fromList);
			owner.fromCountry = (Country) parent.getItemAtPosition(position);
			owner.refreshAdapters();
			owner.showSelectedCountries();
		}
	}
}
