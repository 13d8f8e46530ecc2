/*
 * Starts PendingDataService each time it receives a broadcast while the network is available, so
 * stored feedback and problem reports get another send; when offline it does nothing.
 */
package org.solveria.controller.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.solveria.controller.services.PendingDataService;

public class NetworkChangeReceiver extends BroadcastReceiver {

    private static final String TAG = NetworkChangeReceiver.class.getName();

    public NetworkChangeReceiver(){}

    @Override
    public void onReceive(Context context, Intent intent) {

        if(NetworkUtils.isNetworkAvailable(context)){
            final Intent pendingDataServiceIntent = new Intent(context, PendingDataService.class);
            context.startService(pendingDataServiceIntent);
        }
    }
}
