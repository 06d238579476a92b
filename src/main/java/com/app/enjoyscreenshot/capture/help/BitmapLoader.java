/*
 * Static helpers: one decodes an image file into a full-colour bitmap, the other throttles clicks
 * through a shared timestamp.
 */
package com.app.enjoyscreenshot.capture.help;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapLoader {
    public static Bitmap decodeBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Returns null when the file is missing or cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap;
    }
    private static long lastClickTime;

    // Rejects clicks that come within 100 ms of the last accepted one
    public static boolean isClickAllowed() {
        long clickTime = System.currentTimeMillis();
        if (clickTime - lastClickTime < 100) {
            return false;
        } else {
            lastClickTime = clickTime;
            return true;
        }

    }
}
