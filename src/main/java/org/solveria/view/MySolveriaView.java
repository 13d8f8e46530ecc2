package org.solveria.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;

import org.solveria.solveria.R;
import org.solveria.view.fragment.NoteListFragment;
import org.solveria.view.widgets.MainMenu;

/**
 * Shows NoteListFragment in the settings_view layout, with the MySolveria menu button selected and
 * set as the close button.
 */
public class MySolveriaView extends FragmentActivity {

    private static final String TAG = MySolveriaView.class.getName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "OnCreate");
        super.onCreate(savedInstanceState);

        //SolveRia Analytics
        EasyTracker.getInstance(getApplicationContext()).activityStart(this);

        setContentView(R.layout.settings_view);

        MainMenu menu = (MainMenu) findViewById(R.id.settings_menu);

        MainMenuEventHandler menuEventHandler = new MainMenuEventHandler(this);

        menuEventHandler.setCloseButtonId(R.id.menu_mymedygo_button);
        menu.setButtonSelected(R.id.menu_mymedygo_button, true);
        menu.setOnButtonClickedListener(menuEventHandler);
        menu.setToggleable(false);

        // A recreated activity gets its fragments back from the saved state.
        if (savedInstanceState != null) return;

        //display the attached fragment
        NoteListFragment mymedygoFragment = new NoteListFragment();

        //make the transaction
        FragmentTransaction fragmentTransaction =
                getSupportFragmentManager().beginTransaction();

        //place the new fragment in the container
        fragmentTransaction.add(R.id.detail_container, mymedygoFragment);
        fragmentTransaction.show(mymedygoFragment);

        // The fragment is added to detail_container when the transaction runs, not at the moment
        // commit() returns.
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
