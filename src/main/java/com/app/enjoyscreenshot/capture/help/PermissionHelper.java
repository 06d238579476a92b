/*
 * Thin wrappers over the support library's permission calls; the check reads the application
 * context from AppController, so it needs that application to have been created.
 */
package com.app.enjoyscreenshot.capture.help;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {
    public static void requestPermissions(
            Activity activity, String[] permission, int requestPermission) {


        ActivityCompat.requestPermissions(activity, permission, requestPermission);

    }

    /**
     * Only the first entry of the array is checked; an empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static boolean isPermissionDenied(String[] permission) {
        return ContextCompat.checkSelfPermission(AppController.getContext(), permission[0]) !=
                PackageManager.PERMISSION_GRANTED;
    }

}
