package com.app.enjoyscreenshot.capture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.app.enjoyscreenshot.capture.Await;
import com.app.enjoyscreenshot.capture.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private File png;

    @Before
    public void capture() throws Exception {
        app.getSharedPreferences("myprefadmob", Context.MODE_PRIVATE).edit().putString("Banner_Ad_Id", "").commit();
        png = ThumbnailActivityTest.savePng(app.getCacheDir(), "Screenshot_20240101-093015.png");
    }

    private PreviewActivity open(String path) {
        Intent intent = new Intent(app, PreviewActivity.class).putExtra("INTENT_KEY_PATH_IMAGE", path);
        return Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheImageAtThePath() throws Exception {
        // The saved PNG is 10 pixels wide, which is what the assertions below expect.
        final ImageView image = (ImageView) open(png.getPath()).findViewById(R.id.imv_preview);

        // Runs pre-draw listeners by hand, since Robolectric draws nothing, so a load waiting for
        // layout can start.
        image.getViewTreeObserver().dispatchOnPreDraw();

        // Picasso hands the decoded image to the main thread after a short delay on the looper's clock
        for (int i = 0; i < 100 && !(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 10); i++) {
            Thread.sleep(20);
            shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(10, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void opensBeforeAnyBannerIdIsStoredWithoutTheBanner() {
        app.getSharedPreferences("myprefadmob", Context.MODE_PRIVATE).edit().remove("Banner_Ad_Id").commit();

        assertEquals(android.view.View.GONE, open(png.getPath()).findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void deleteConfirmedRemovesTheFileAndCloses() throws Exception {
        final PreviewActivity activity = open(png.getPath());

        shadowOf(activity).clickMenuItem(R.id.menu_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The deletion may finish off the main thread, so the test waits until the activity is
        // finishing.
        Await.until(activity::isFinishing);
        assertFalse(png.exists());
    }

    @Test
    public void aFileThatCannotBeDeletedSaysFail() throws Exception {
        // This file is never created, so deleting it must fail.
        final PreviewActivity activity = open(new File(app.getCacheDir(), "gone.png").getPath());

        shadowOf(activity).clickMenuItem(R.id.menu_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Await.until(() -> "fail".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the preview stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void shareSendsTheImageThroughAChooser() {
        PreviewActivity activity = open(png.getPath());

        shadowOf(activity).clickMenuItem(R.id.menu_share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(png), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(share.getType().startsWith("image/"));
    }
}
