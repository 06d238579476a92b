package com.app.enjoyscreenshot.capture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;

import com.app.enjoyscreenshot.capture.R;
import com.app.enjoyscreenshot.capture.help.AppController;
import com.app.enjoyscreenshot.capture.service.BaseService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startKeepsTheCaptureGrantAndStartsTheToolbar() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.btn_start).performClick();

        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The manager must be stored when the start button is tapped, before any reply arrives.
        assertNotNull(AppController.getMediaProjectionManager());
        Intent grant = new Intent();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, grant);

        assertEquals(Activity.RESULT_OK, AppController.getResultCode());
        // The same Intent object must be stored, not a copy, for the service to use the grant.
        assertSame(grant, AppController.getResultData());
        assertEquals(BaseService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void galleryOpensThumbnails() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.btn_gallery).performClick();

        assertEquals(ThumbnailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chosenColourPaintsTheToolbar() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // rb_red is index 2 in COLOUR_BUTTONS. commit() has stored it by the time the service is
        // created on the next line.
        activity.findViewById(R.id.rb_red).performClick();
        // Flags 0 and start id 1, the same as a first plain startService.
        Robolectric.buildService(BaseService.class).create().startCommand(0, 1);

        // overlayView is static, so the test reads the toolbar without holding the service.
        GradientDrawable toolbar = (GradientDrawable) BaseService.overlayView.findViewById(R.id.linear_tool).getBackground();
        assertEquals(app.getResources().getColor(R.color.colorRed), toolbar.getColor().getDefaultColor());
        // The choice is shown again when the screen comes back
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(true, ((android.widget.RadioButton) again.findViewById(R.id.rb_red)).isChecked());
    }
}
