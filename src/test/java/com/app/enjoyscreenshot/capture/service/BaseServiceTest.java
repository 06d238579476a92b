package com.app.enjoyscreenshot.capture.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;

import com.app.enjoyscreenshot.capture.R;
import com.app.enjoyscreenshot.capture.activity.ThumbnailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class BaseServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ServiceController<BaseService> controller = Robolectric.buildService(BaseService.class).create().startCommand(0, 1);

    @Test
    public void showsTheOverlayWithAForegroundNotification() {
        assertTrue(BaseService.overlayView.isAttachedToWindow());
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals(app.getString(R.string.mess_off), shadowOf(notification).getContentText());
    }

    @Test
    public void penOpensTheGalleryAndStopsTheService() {
        BaseService.overlayView.findViewById(R.id.img_pentool).performClick();

        assertEquals(ThumbnailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(BaseService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void quitRemovesTheOverlayOnce() {
        android.view.View overlay = BaseService.overlayView;

        overlay.findViewById(R.id.img_quit).performClick();
        shadowOf(app.getMainLooper()).idle();
        assertFalse(overlay.isAttachedToWindow());
        assertEquals(BaseService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The system destroys the stopped service; the overlay is not removed a second time
        controller.destroy();
    }
}
