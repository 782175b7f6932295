/*
 * Stand-in for Fabric (io.fabric.sdk.android.Fabric): the SDK is not served here.
 * Called members only: with(Context, kits), which starts nothing and sends nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {
    private static final Fabric singleton = new Fabric();

    public static Fabric with(Context context, Crashlytics... kits) {
        return singleton;
    }
}
