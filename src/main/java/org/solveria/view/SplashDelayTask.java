/*
 * Holds the splash screen for splashScreen.splashDelay milliseconds on a background thread. Then,
 * on the UI thread, it starts data sync and shows the loading box and sync progress bar.
 */
package org.solveria.view;

import android.os.AsyncTask;
import android.view.View;

class SplashDelayTask extends AsyncTask<Void, Void, Void> {

	final SplashscreenView splashScreen;
	
	SplashDelayTask(SplashscreenView splashScreen) {
		this.splashScreen = splashScreen;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		return pauseBeforeStart(arg0);
	}

	@Override
	protected void onPostExecute(Void arg0) {
		onDelayFinished(arg0);
	}

	protected Void pauseBeforeStart(Void... arg0) {
		// Pause so the splash screen stays visible for a moment
		try {
			Thread.sleep(splashScreen.splashDelay);
		} catch (InterruptedException e) {
			// An interrupt only cuts the pause short; the steps after the delay still run.
			e.printStackTrace();
		}
		return null;
	}

	protected void onDelayFinished(Void result) {
		splashScreen.startDataSync();

		splashScreen.loadingBox.setVisibility(View.VISIBLE);

		splashScreen.syncProgressBar.setVisibility(View.VISIBLE);
	}	
}
