package com.app.enjoyscreenshot.capture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import java.time.Duration;

import com.app.enjoyscreenshot.capture.Await;

import host.AppServer;
import host.Device;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is MODE_PRIVATE, the same file the app opens.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("myprefadmob", 0);
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a signed app, overlay drawing allowed and a running server; single
        // tests undo one of these.
        Device.signApp();
        ShadowSettings.setCanDrawOverlays(true);
        server = AppServer.start();
    }

    @After
    public void tearDown() {
        // serverDownGivesTheConnectionError stops the server itself and sets the field to null.
        if (server != null) {
            server.stop();
        }
    }

    private SplashActivity launch(Intent extras) {
        // Extras ride on the real launcher intent, so the activity sees them as a normal launch
        // would.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private static String alertMessage() throws Exception {
        // The dialog appears only after background work ends, so the test waits for it.
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void adIdsFromTheServerAreStoredAndTheMainScreenOpens() throws Exception {
        SplashActivity activity = launch(null);

        // The next screen starts only after the server's reply is handled.
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("banner-unit-12", prefs.getString("Banner_Ad_Id", null));
        assertEquals("interstitial-unit-12", prefs.getString("Full_Ad_Id", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownAppShowsTheServersMessageAndOkayCloses() throws Exception {
        // An empty "Apps" array makes the server know no app at all.
        server.data.put("Apps", new JSONArray());
        SplashActivity activity = launch(null);

        assertEquals("This application is not registered.", alertMessage());
        // The negative button is the one that closes the app.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverDownGivesTheConnectionError() throws Exception {
        server.stop();
        server = null;
        launch(null);

        assertEquals("Please check your Internet connection", alertMessage());
    }

    @Test
    public void withoutANetworkTheIdsAreClearedAndTheMainScreenOpensAfter3s() {
        prefs.edit().putString("Banner_Ad_Id", "old").putString("Full_Ad_Id", "old").commit();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity activity = launch(null);

        // 2900 ms and then 200 ms bracket a 3000 ms delay: nothing has started before it, and
        // MainActivity has started after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // With no network the ids are cleared to "", not kept at "old".
        assertEquals("", prefs.getString("Banner_Ad_Id", null));
        assertEquals("", prefs.getString("Full_Ad_Id", null));
    }

    @Test
    public void rootedDeviceIsNotSupported() throws Exception {
        // Having this package installed is enough to be treated as rooted.
        Device.installApp("com.topjohnwu.magisk");
        SplashActivity activity = launch(null);

        assertEquals("Application Not Supported in this Device.", alertMessage());
        // No screen starts after the message.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void withoutOverlayPermissionSettingsAreAskedAndARefusalCloses() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        SplashActivity activity = launch(null);

        assertEquals("You need to grant access to app show things on top of other apps", alertMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.getAction());
        // The settings screen is opened for this app only, through a package: Uri.
        assertEquals("package:" + app.getPackageName(), request.getDataString());

        // A refusal shows the toast and then finishes the activity.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals("Permission Denied, Please allow to proceed !", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void companionExtrasAreStoredOnlyWhenTheCompanionIsInstalled() {
        // With no network the launch does not reach the server, so only the extras logic runs.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent extras = new Intent().putExtra("RegisterId", 101).putExtra("DeviceId", 201)
                .putExtra("UniqueId", "member-101").putExtra("OfferId", 7);
        launch(extras);
        // Without the companion the extras are ignored, and the defaults 0 and "" are stored.
        assertEquals(0, prefs.getInt("RegisterId", -1));
        assertEquals("", prefs.getString("UniqueId", null));

        Device.installApp(Device.COMPANION);
        launch(extras);
        assertEquals(101, prefs.getInt("RegisterId", -1));
        assertEquals(201, prefs.getInt("DeviceId", -1));
        assertEquals("member-101", prefs.getString("UniqueId", null));
        assertEquals(7, prefs.getInt("OfferId", -1));

        // Preferences last across launches, so a launch without extras resets them to 0 and "".
        launch(null);
        assertEquals(0, prefs.getInt("OfferId", -1));
        assertEquals("", prefs.getString("UniqueId", null));
    }
}
