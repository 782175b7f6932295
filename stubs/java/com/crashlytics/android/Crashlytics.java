/*
 * Stand-in for Crashlytics (com.crashlytics.android.Crashlytics): the SDK is not served here.
 * Called members only: the kit handed to Fabric.with, and logException, which writes the
 * exception to the log instead of reporting it to a server.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.w(TAG, "logException", throwable);
    }
}
