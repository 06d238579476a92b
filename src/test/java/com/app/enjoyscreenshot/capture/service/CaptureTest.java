package com.app.enjoyscreenshot.capture.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.app.enjoyscreenshot.capture.Await;
import com.app.enjoyscreenshot.capture.R;
import com.app.enjoyscreenshot.capture.activity.MainActivity;
import com.app.enjoyscreenshot.capture.activity.PreviewActivity;
import com.app.enjoyscreenshot.capture.help.StorageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import host.ScreenCapture;
import host.ShadowScreenProjection;

@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
    private final DisplayManager displayManager = (DisplayManager) app.getSystemService(Context.DISPLAY_SERVICE);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void captureSavesTheScreenNotifiesAndOffersTheActionPanel() throws Exception {
        startToolbar();

        View panel = capture();

        File[] shots = new File(StorageHelper.getScreenshotDirectory()).listFiles();
        assertEquals(1, shots.length);
        File shot = shots[0];
        BufferedImage png = ImageIO.read(shot);
        Display display = windowManager.getDefaultDisplay();
        assertEquals(display.getWidth(), png.getWidth());
        assertEquals(display.getHeight(), png.getHeight());
        assertEquals("Success !", ShadowToast.getTextOfLatestToast());

        Await.until(() -> shadowOf(notifications).getNotification(0) != null);
        Notification notification = shadowOf(notifications).getNotification(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PreviewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(shot.getPath(), open.getStringExtra("INTENT_KEY_PATH_IMAGE"));

        panel.findViewById(R.id.btn_action_share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(shot), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertFalse(views().contains(panel));

        // The kept projection serves the next capture; its panel's close button removes it
        View second = capture();
        second.findViewById(R.id.btn_action_close).performClick();
        assertFalse(views().contains(second));
        assertEquals(View.VISIBLE, BaseService.overlayView.findViewById(R.id.mainlinear_tool).getVisibility());
        Await.until(() -> shadowOf(notifications).getNotification(0) != notification);
    }

    @Test
    public void noFrameInTimeBringsTheToolbarBackAndReleasesTheDisplay() {
        startToolbar();
        BaseService.overlayView.findViewById(R.id.img_capture).performClick();
        // the screen-capture device drops the display before it has handed the reader a frame
        ShadowScreenProjection.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertEquals(View.VISIBLE, BaseService.overlayView.findViewById(R.id.mainlinear_tool).getVisibility());
        assertEquals(1, displayManager.getDisplays().length);
    }

    @Test
    public void aFolderThatCannotBeMadeBringsTheToolbarBackAndReleasesTheDisplay() throws Exception {
        startToolbar();
        File folder = new File(StorageHelper.getScreenshotDirectory());
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());

        BaseService.overlayView.findViewById(R.id.img_capture).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertEquals(View.VISIBLE, BaseService.overlayView.findViewById(R.id.mainlinear_tool).getVisibility());
        assertEquals(1, displayManager.getDisplays().length);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    private void startToolbar() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_start).performClick();
        ScreenCapture.grant(main);
        Robolectric.buildService(BaseService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    /** Clicks the toolbar's capture button, lets the app's 200 ms pass, and returns the action panel. */
    private View capture() {
        BaseService.overlayView.findViewById(R.id.img_capture).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        for (View view : views()) {
            if (view.findViewById(R.id.btn_action_share) != null) {
                return view;
            }
        }
        throw new AssertionError("no action panel");
    }

    private List<View> views() {
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }
}
