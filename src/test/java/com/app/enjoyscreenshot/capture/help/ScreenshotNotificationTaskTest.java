package com.app.enjoyscreenshot.capture.help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.app.enjoyscreenshot.capture.activity.PreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real decoding, so a file that is not an image gives no bitmap
public class ScreenshotNotificationTaskTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private void runTask(String path) throws Exception {
        // Called as BaseService calls it after a capture
        new ScreenshotNotificationTask(app).execute(new String[]{path}).get(10, TimeUnit.SECONDS);
        shadowOf(app.getMainLooper()).idle();
    }

    @Test
    public void savedPngPostsNotificationOpeningPreview() throws Exception {
        File png = new File(app.getCacheDir(), "Screenshot_20240101-093015.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        runTask(png.getPath());

        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getNotification(0);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PreviewActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(png.getPath(), opens.getStringExtra("INTENT_KEY_PATH_IMAGE"));
    }

    @Test
    public void fileThatIsNotAnImagePostsNone() throws Exception {
        File text = new File(app.getCacheDir(), "notes.png");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not an image".getBytes("UTF-8"));
        }

        runTask(text.getPath());

        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
