/*
 * Passes each result code and bundle from the sync service to the listener given by setListener,
 * on the Handler passed to the constructor; results arriving before a listener is set are dropped.
 */
package org.solveria.controller.sync;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class DataSyncResultReceiver extends ResultReceiver{

    private SyncListener listener;

    public DataSyncResultReceiver(Handler handler){
        super(handler);
    }

    public void setListener(SyncListener listener){
        this.listener = listener;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData){
        if(listener != null){
            listener.onResult(resultCode, resultData);
        }
    }
}
