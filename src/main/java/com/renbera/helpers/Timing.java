package com.renbera.helpers;

import android.util.Log;

/**
 * Logs how long a step took.
 */
public class Timing {

    private static final String TAG = "Timing";

    /**
     * @param start System.nanoTime() taken when the step began
     */
    public static void Duration(long start, String label) {
        Log.d(TAG, label + " in " + ((System.nanoTime() - start) / 1000000) + " ms");
    }
}
