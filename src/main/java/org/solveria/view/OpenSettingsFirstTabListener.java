/*
 * On click, saves the list view's current search query to preferences before starting SettingsView
 * with the extra FRAGMENT_TO_START set to 1.
 */
package org.solveria.view;

import android.content.Intent;
import android.view.View;

class OpenSettingsFirstTabListener implements View.OnClickListener {

	final MedicineListView medicineListView;
	
	OpenSettingsFirstTabListener(MedicineListView medicineListView) {
		this.medicineListView = medicineListView;
	}

	@Override
	public void onClick(View v) {
		medicineListView.preferences.saveSearchQuery(medicineListView.getSearchQuery());
		Intent mySettings = new Intent(medicineListView.getApplicationContext(), SettingsView.class);
		mySettings.putExtra("FRAGMENT_TO_START", 1);
		medicineListView.startActivity(mySettings);
	}
}
