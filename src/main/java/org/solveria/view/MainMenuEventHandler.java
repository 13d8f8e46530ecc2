package org.solveria.view;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import org.solveria.controller.RecommendHelper;
import org.solveria.solveria.R;
import org.solveria.view.utils.GroupEventListener;
import org.solveria.view.widgets.MainMenu;

/**
 * Default event handler for main menu. Handles side menu button clicks and
 * forwards them to the matching activity.
 */
public class MainMenuEventHandler implements GroupEventListener {

	private final Activity activity;
	MainMenu mainMenu;
	/**
	 * -1 means no close button. That also turns off the search branch in onEvent.
	 */
	private int closeButtonId;

	public MainMenuEventHandler(Activity theActivity) {

		activity = theActivity;
		// Looked up once here, so the activity's content view must already be set or mainMenu
		// stays null.
		mainMenu = (MainMenu) activity.findViewById(R.id.main_menu);
		closeButtonId = -1;
	}

	public int getCloseButtonId() {
		return this.closeButtonId;
	}

	public void setCloseButtonId(int closeButtonId) {
		this.closeButtonId = closeButtonId;
	}

	/**
	 * The close button is checked first. The search button is only handled when a close button id
	 * is set; otherwise no branch matches it.
	 */
	@Override
	public void onEvent(View view) {
		// Close this activity if necessary.
		if (view.getId() == getCloseButtonId()) {
			// Close the current activity.
			activity.finish();
		} else if ((getCloseButtonId() != -1) && (view.getId() == R.id.menu_search_button)) {
			// Bring the search view back to the top.
			Intent search = new Intent(activity, MedicineListView.class);
			// Reuses an existing MedicineListView in the back stack and finishes the activities
			// above it, instead of stacking a new copy.
			search.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivity(search);
		} else {
			if (view.getId() == R.id.menu_recommend_button) {
				// Open the Recommend dialog.
				RecommendHelper recommend = new RecommendHelper(activity);
				// The same recommend_content string is passed for all three share arguments.
				recommend.share(activity.getString(R.string.recommend_content), activity.getString(R.string.recommend_content),
						activity.getString(R.string.recommend_content));
			}
			// Launch the MySolveria view
			if (view.getId() == R.id.menu_mymedygo_button) {
				Intent myMeds = new Intent(activity.getApplicationContext(), MySolveriaView.class);
				activity.startActivity(myMeds);				
			}
			// Launch the Geo view
			if (view.getId() == R.id.menu_geo_button) {

					Intent geo = new Intent(activity.getApplicationContext(), MapView.class);
					activity.startActivity(geo);

			}
			// Launch the Settings view
			if (view.getId() == R.id.menu_settings_button) {

					Intent mySettings = new Intent(activity.getApplicationContext(), SettingsView.class);
					activity.startActivity(mySettings);

			}
		}
	}

	// SWIPE
	public void setupSwipeButton(int id) {
		// The view with this id must exist in the activity's layout, or setOnClickListener throws.
		Log.d("MENU", "Setting button swipe");
		View homeButton = activity.findViewById(id);
		homeButton.setOnClickListener(new MainMenuSwipeClickListener(this));
	}

}
