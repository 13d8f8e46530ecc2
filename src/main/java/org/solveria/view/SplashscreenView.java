package org.solveria.view;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;

import org.solveria.controller.Solveria;
import org.solveria.controller.PreferencesStore;
import org.solveria.controller.services.DataSyncService;
import org.solveria.controller.sync.DataSyncResultReceiver;
import org.solveria.controller.sync.SyncListener;
import org.solveria.solveria.R;
import org.solveria.view.widgets.LoadingBox;

/**
 * Startup screen. It initialises Solveria and runs SplashDelayTask. Sync results then lead on to the
 * disclosure screen or to country selection.
 */
public class SplashscreenView extends Activity implements SyncListener
{

    //region public Controller fields
    private PreferencesStore preferences;
    AsyncTask<Void, Void, Void> syncTask;
    private EasyTracker tracker;
    //endregion

    //region Views
    ProgressBar syncProgressBar;
    LoadingBox loadingBox;
    //endregion

    final long splashDelay = 2250; //2.25 seconds

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);

        //region initialize view fields
        syncProgressBar = (ProgressBar) findViewById(R.id.dataSyncProgressBar);
        loadingBox = (LoadingBox) findViewById(R.id.splashscreen_loading);
        // 16 is the scale for the syncStep values that onResult receives with code 0.
        syncProgressBar.setMax(16);
        //endregion

        preferences = new PreferencesStore(getApplicationContext());

        //region SolveriaAnalytics
        tracker = EasyTracker.getInstance(this);
        // disable dry run so analytics data is sent
        GoogleAnalytics.getInstance(this).setDryRun(false);
        tracker.activityStart(this);
        //endregion

        //prepare Solveria data controller for application wide use
        Solveria.init(this.getApplicationContext());

        syncProgressBar.setVisibility(View.INVISIBLE);
        loadingBox.setVisibility(View.INVISIBLE);
        // Created once here and executed on the first onStart. An AsyncTask instance can be
        // executed only once.
        syncTask = new SplashDelayTask(this);

    }

    final void startDataSync()
    {
        //set up receiver
        DataSyncResultReceiver syncReceiver =
                new DataSyncResultReceiver(new Handler());

        syncReceiver.setListener(this);

        final Intent syncIntent = new Intent(
                "android.intent.action.SYNC",
                null,
                this,
                DataSyncService.class);

        // The service reports back through this receiver. Its Handler was created on this thread,
        // so onResult runs here.
        syncIntent.putExtra("receiver", syncReceiver);
        startService(syncIntent);
    }

    @Override
    protected void onStart(){
        super.onStart();
        // onStart runs again when the disclosure screen returns.
        if (syncTask.getStatus() == AsyncTask.Status.PENDING)
            syncTask.execute();
    }

    protected ServiceConnection serviceConnection = new SplashServiceConnection(this);

    /**
     * Request code 1 is the disclosure screen. Only RESULT_OK with CLOSE_APP false opens country
     * selection, and a missing extra counts as true. Every result ends in finish() below.
     */
    @Override
    protected void onActivityResult (int requestCode,int resultCode, Intent data){
        switch (requestCode){
            case 1: //disclosure request
                switch (resultCode){
                    case RESULT_OK:
                        if(!data.getBooleanExtra("CLOSE_APP", true)){

                        startActivity(new Intent(SplashscreenView.this,
                                CountrySelectionView.class));
                        }
                        break;
                    default:
                        finish();//close application
                }
                break;
        }
        finish();
    }

	/*
     * set on stop for SolveRia analytics 
	 */
    @Override
    public void onStop() {
        super.onStop();

        // Stop the analytics tracking
        EasyTracker.getInstance(this).activityStop(this);
    }

    //region Starting Searchscreens
    private void openNextScreen()
    {
        // When isDisclosure() is true, country selection opens and the splash finishes so back
        // does not return here. Otherwise the disclosure screen opens with request code 1.
        if(preferences.isDisclosure())
        {
            Intent intent = new Intent(
                SplashscreenView.this,
                CountrySelectionView.class);
        startActivity(intent);

        //close application with back
        finish();
        }
        else
        {
            startActivityForResult(
                new Intent(SplashscreenView.this,DisclosureView.class),
                1);
        }
    }
    //endregion

    @Override
    public void onResult(int resultCode, Bundle resultData)
    {
        // Codes 1, 3 and 4 all move on to the next screen. Code 2 reads the error text but stays
        // here, and unknown codes are ignored.
        switch (resultCode)
        {
            //progress update
            case 0:
                // getInt returns 0 when syncStep is missing.
                int progress = resultData.getInt("syncStep");
                syncProgressBar.setProgress(progress);
                break;

            case 1:
                openNextScreen();
                break;

            case 2:
                String errorMessage = resultData.getString(Intent.EXTRA_TEXT);
                break;

            case 3:
                openNextScreen();
                break;

            case 4:
                openNextScreen();
                break;

            default:
                break;
        }
    }
}
