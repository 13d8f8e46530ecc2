package org.solveria.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.google.analytics.tracking.android.EasyTracker;

import org.solveria.solveria.R;
import org.solveria.view.fragment.SettingsListFragment;
import org.solveria.view.widgets.MainMenu;

/**
 * Shows SettingsListFragment in the settings_view layout, with the settings menu button selected
 * and set as the close button.
 */
public class SettingsView extends FragmentActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_view);
		
		//SolveRia Analytics
		EasyTracker.getInstance(getApplicationContext()).activityStart(this);

        MainMenu menu = (MainMenu) findViewById(R.id.settings_menu);

        MainMenuEventHandler  menuEventHandler = new MainMenuEventHandler(this);

        menuEventHandler.setCloseButtonId(R.id.menu_settings_button);
        menu.setButtonSelected(R.id.menu_settings_button, true);
        menu.setOnButtonClickedListener(menuEventHandler);
        menu.setToggleable(false);

        // A recreated activity gets its fragments back from the saved state.
        if (savedInstanceState != null) return;

        //display the attached fragment
        SettingsListFragment settingsListFragment = new SettingsListFragment();

        //make the transaction
        FragmentTransaction fragmentTransaction =
                getSupportFragmentManager().beginTransaction();

        //place the new list fragment in the container
        fragmentTransaction.add(R.id.detail_container, settingsListFragment);

        // A new fragment instance is added to detail_container on a first onCreate only.
        fragmentTransaction.commit();
    }
	
    //SolveRia analytics
    @Override
    protected void onStop() {
        //SolveRia Analytics
        EasyTracker.getInstance(getApplicationContext()).activityStop(this);
        // Stops analytics before super.onStop, matching activityStart in onCreate.
        super.onStop();
    }
}
