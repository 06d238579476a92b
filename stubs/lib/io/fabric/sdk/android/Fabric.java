// Stand-in for Fabric, the crash-reporting kit loader: does nothing.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    /**
     * The kits are ignored here; the real Fabric.with starts each kit given.
     */
    public static void with(Context context, Crashlytics... kits) {
    }
}
