package com.app.enjoyscreenshot.capture;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.enjoyscreenshot.capture.activity.MainActivity;

import host.AppServer;
import host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: Robolectric is the app's host, and this does the host's part only. It brings up the
 * device (the app signed, the app server listening, drawing over other apps allowed), launches the
 * LAUNCHER activity with the launcher intent and prints each screen the app shows until it rests on
 * the main screen. Run it with: mvn -B test -Dtest=AppLaunch
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {

    /**
     * The last dialog printed, kept so the same dialog is not printed again on every step.
     */
    private Dialog lastDialog;
    /**
     * The number of toasts already printed. Only a rising count prints a new one.
     */
    private int toasts;

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.signApp();
        // Overlay drawing is allowed up front, so the launch flow never stops at the settings
        // request.
        ShadowSettings.setCanDrawOverlays(true);
        AppServer server = AppServer.start();
        // The server is stopped in finally, so a failed run still releases it.
        try {
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = open(intent);
            // Each pass waits for the current screen to start another, until MainActivity is
            // reached.
            while (!(screen instanceof MainActivity)) {
                Intent next = null;
                // Each screen gets at most 100 steps. Each step sleeps 20 ms of real time for
                // background threads and runs 100 ms of looper time, so up to 10 s of looper time
                // in all.
                for (int step = 0; step < 100 && next == null; step++) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    printNews();
                    // getNextStartedActivity consumes the intent, so each started screen is opened
                    // once only.
                    next = shadowOf(screen).getNextStartedActivity();
                }
                if (next == null) {
                    throw new AssertionError(screen.getClass().getSimpleName() + " opened no other screen");
                }
                screen = open(next);
            }
        } finally {
            server.stop();
        }
    }

    private Activity open(Intent intent) throws Exception {
        // This needs an explicit component, as the launcher intent and the app's started intents
        // have here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume, so the printed view tree is the one the screen
        // shows.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        print("screen " + type.getSimpleName(), activity.getWindow().getDecorView());
        printNews();
        return activity;
    }

    private void printNews() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog is printed only when it is newer than the last one printed and still showing.
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            print("dialog", dialog.getWindow().getDecorView());
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(String what, View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("[" + what + "] " + String.join(" | ", texts));
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
