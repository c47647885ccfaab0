// Stand-in for Logentries' Android logger (com.logentries.logger), which no registry here serves: it
// writes its lines to android.util.Log instead of sending them to the Logentries service.
package com.logentries.logger;

import android.content.Context;
import android.util.Log;

public class AndroidLogger {
    private static final String TAG = "Logentries";
    private static AndroidLogger sInstance;

    private AndroidLogger() {
    }

    /**
     * Makes the logger once; the transport settings and the token are those of the service and
     * aren't used here.
     */
    public static synchronized AndroidLogger createInstance(Context context, boolean useHttpPost, boolean useSsl,
            boolean isUsingDataHub, String dataHubAddr, int dataHubPort, String token, boolean logHostName) {
        if (sInstance == null) {
            sInstance = new AndroidLogger();
        }
        return sInstance;
    }

    public static synchronized AndroidLogger getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("AndroidLogger.createInstance was not called");
        }
        return sInstance;
    }

    public void log(String message) {
        Log.i(TAG, message);
    }
}
