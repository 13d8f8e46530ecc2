/*
 * Receives connect and disconnect callbacks for a bound service and only logs each one through
 * ServiceLogger. The binder and the held splashScreen go unused.
 */
package org.solveria.view;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import util.log.ServiceLogger;

class SplashServiceConnection implements ServiceConnection {

	final SplashscreenView splashScreen;
	
	SplashServiceConnection(SplashscreenView splashScreen) {
		this.splashScreen = splashScreen;
	}
	
	@Override
	public void onServiceConnected(ComponentName className, IBinder iBinder) {
		ServiceLogger.log("onServiceConnected");
	}

	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		ServiceLogger.log("onServiceDisconnected");
	}
    
}
