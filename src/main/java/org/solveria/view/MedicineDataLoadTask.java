/*
 * Loads medicine data off the UI thread for a MedicineListView, then shows it there.
 * doInBackground runs loadMedicineData, which either searches by the view's query text or matches
 * against its selected medicine. onPostExecute then calls onDataLoaded, which displays the results
 * and maps the view's match status.
 */
package org.solveria.view;

import android.os.AsyncTask;
import android.util.Log;

import com.google.analytics.tracking.android.MapBuilder;

class MedicineDataLoadTask extends AsyncTask<Void, Void, Void> {
	
	final MedicineListView medicineListView;
	
	MedicineDataLoadTask(MedicineListView medicineListView) {
		this.medicineListView = medicineListView;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		return loadMedicineData(arg0);
	}

	@Override
	protected void onPostExecute(Void result) {
		onDataLoaded(result);
	}
	
	protected Void loadMedicineData(Void... arg0) {
		long start = System.currentTimeMillis();
		// The equivalent page searches by query text; any other page matches the selected
		// medicine.
		if (medicineListView.isEquivalentPage()) {
			medicineListView.fromController.searchMedicines(medicineListView.getSearchQuery());
		} else {
			medicineListView.toController.matchMedicines(medicineListView.getSelectedMedicine());
		}

		long duration = System.currentTimeMillis() - start;
		Log.d(medicineListView.TAG, "Done loading data in " + duration + " ms");
		// Sends the elapsed load time in milliseconds to the view's analytics tracker.
		medicineListView.tracker.send(MapBuilder.createTiming("resources", duration, "load cached medicine data", null).build());

		return null;
	}
	
	protected void onDataLoaded(Void result) {
		super.onPostExecute(result);
		medicineListView.showResults();
		medicineListView.mapSearchStatus(medicineListView.matchStatus);
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
}
