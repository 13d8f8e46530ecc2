/*
 * Works like the first-tab listener but passes FRAGMENT_TO_START 2. On click, the list view's
 * search query is saved to preferences, then SettingsView is started.
 */
package org.solveria.view;

import android.content.Intent;
import android.view.View;

class OpenSettingsSecondTabListener implements View.OnClickListener {

	final MedicineListView medicineListView;
	
	OpenSettingsSecondTabListener(MedicineListView medicineListView) {
		this.medicineListView = medicineListView;
	}

	@Override
	public void onClick(View v) {
		medicineListView.preferences.saveSearchQuery(medicineListView.getSearchQuery());
		// Launch the settings activity on its second fragment.
		Intent mySettings = new Intent(medicineListView.getApplicationContext(), SettingsView.class);
		mySettings.putExtra("FRAGMENT_TO_START", 2);
		medicineListView.startActivity(mySettings);
	}
}
