package util.log;

import android.util.Log;

/**
 * The app's one logger: writes its arguments, joined, as one debug line.
 */
public final class ServiceLogger {

    private static final String TAG = "ServiceLogger";

    private ServiceLogger() {
    }

    public static void log(Object... parts) {
        StringBuilder line = new StringBuilder();
        for (Object part : parts) {
            line.append(part);
        }
        Log.d(TAG, line.toString());
    }
}
