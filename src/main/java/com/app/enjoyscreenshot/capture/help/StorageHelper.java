/*
 * Names and creates the app's screenshot folder, "Screenshot Capture" under the external storage
 * root.
 */
package com.app.enjoyscreenshot.capture.help;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class StorageHelper {


    public static String getScreenshotDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + ("Screenshot Capture");
    }

    public static boolean ensureScreenshotDirectory() {
        if (TextUtils.isEmpty(getScreenshotDirectory())) {
            return false;
        } else {
            File directory = new File(getScreenshotDirectory());
            // True if the folder already exists or mkdirs creates it along with any missing
            // parents; false if creation fails.
            return directory.exists() || directory.mkdirs();
        }
    }


}
