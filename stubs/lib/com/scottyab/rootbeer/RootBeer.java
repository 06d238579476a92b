// Stand-in for the RootBeer root-detection library: a check on the device's own data (an su
// binary in the usual places, a known root-manager app installed, a test-keys build).
package com.scottyab.rootbeer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;

public class RootBeer {

    private static final String[] SU_PLACES = {
            "/system/bin/", "/system/xbin/", "/system/sd/xbin/", "/su/bin/",
            "/data/local/bin/", "/data/local/xbin/"
    };

    private static final String[] ROOT_APPS = {
            "com.topjohnwu.magisk", "eu.chainfire.supersu",
            "com.koushikdutta.superuser", "com.noshufou.android.su"
    };

    private final Context context;

    public RootBeer(Context context) {
        this.context = context;
    }

    /** True when the device looks rooted. */
    public boolean isRooted() {
        // Real RootBeer also checks system properties and writable mounts, unlike here.
        for (String place : SU_PLACES) {
            if (new File(place + "su").exists()) {
                return true;
            }
        }
        PackageManager pm = context.getPackageManager();
        for (String app : ROOT_APPS) {
            try {
                pm.getPackageInfo(app, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }
}
