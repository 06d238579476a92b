package fc.info.appdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.enjoyscreenshot.capture.Await;
import com.app.enjoyscreenshot.capture.R;

import java.time.Duration;

import host.AppServer;
import host.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OpenOfferActivityTest {

    private static final String EARLY = "You come back early. This means You might not completed task. Try again.";
    private static final String CREDITED = "100 Coins have credited to your wallet.";

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("myprefadmob", 0);
    private AppServer server;
    private ActivityController<OpenOfferActivity> controller;

    @Before
    public void setUp() throws Exception {
        Device.signApp();
        Device.installApp(Device.COMPANION);
        server = AppServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The companion app's start of the offer for member 101 (uploads) or 102 (no upload), offer 7. */
    private OpenOfferActivity start(int member, String adId, String countryCode) {
        Intent intent = new Intent(app, OpenOfferActivity.class).putExtra("RegisterId", member)
                .putExtra("DeviceId", member + 100).putExtra("UniqueId", "member-" + member)
                .putExtra("OfferId", 7).putExtra("CountryCode", countryCode).putExtra("AId", adId);
        controller = Robolectric.buildActivity(OpenOfferActivity.class, intent).setup();
        return controller.get();
    }

    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView view = dialog == null ? null : (TextView) dialog.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private static void waitForMessage(String message) throws Exception {
        Await.until(() -> message.equals(dialogText(R.id.message)));
    }

    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        for (int n = 0; view instanceof ViewGroup && n < ((ViewGroup) view).getChildCount(); n++) {
            if (click(((ViewGroup) view).getChildAt(n), text)) {
                return true;
            }
        }
        return false;
    }

    /** The user taps the banner, leaves the app for a while and comes back. */
    private void tapBannerAndComeBack(OpenOfferActivity activity, int awaySeconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(click(activity.bannerAd, "Ad"));
        controller.pause().stop();
        // the app times the absence with the wall clock (System.currentTimeMillis), not the looper's
        long tapped = Long.parseLong(prefs.getString("last_interstial_timing", "0"));
        prefs.edit().putString("last_interstial_timing", String.valueOf(tapped - awaySeconds * 1000L)).commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(awaySeconds));
        controller.restart().resume();
    }

    /** As after an interstitial tap that left the app more than 30 s ago. */
    private void returnedFromTheAdLongAgo() {
        prefs.edit().putBoolean("isComeBackToBrowser", true)
                .putString("last_interstial_timing", String.valueOf(System.currentTimeMillis() - 31000)).commit();
    }

    @Test
    public void bannerScreenshotIsUploadedAndCreditedAfterMoreThan30s() throws Exception {
        OpenOfferActivity activity = start(101, "BAbanner-unit-12", "US");
        Await.until(() -> activity.uploadEnabled);
        assertEquals(Integer.valueOf(1), server.impressions.get(101));

        tapBannerAndComeBack(activity, 31);

        waitForMessage(CREDITED);
        assertEquals(1, server.uploads.size());
        assertTrue(server.uploads.get(0).length() > 0);
        assertEquals(Integer.valueOf(100), server.wallets.get(101));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Okay");
        assertFalse(prefs.getBoolean("isComeBackToBrowser", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerWithoutUploadCreditsThePoint() throws Exception {
        OpenOfferActivity activity = start(102, "BAbanner-unit-12", "US");
        Await.until(() -> server.impressions.containsKey(102) && activity.progressBar.getVisibility() != View.VISIBLE);

        tapBannerAndComeBack(activity, 31);

        waitForMessage(CREDITED);
        assertTrue(server.uploads.isEmpty());
        assertTrue(server.credited.contains("102/7/" + app.getPackageName()));
    }

    @Test
    public void bannerBackWithin30sIsEarlyAndCreditsNothing() throws Exception {
        OpenOfferActivity activity = start(102, "BAbanner-unit-12", "US");
        Await.until(() -> server.impressions.containsKey(102));

        tapBannerAndComeBack(activity, 20);

        assertEquals(EARLY, dialogText(R.id.message));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Okay");
        assertFalse(prefs.getBoolean("isComeBackToBrowser", true));
        assertTrue(server.credited.isEmpty());
    }

    @Test
    public void interstitialOpensAfterTheImpressionAndClosingWithoutATapIsEarly() throws Exception {
        OpenOfferActivity activity = start(102, "IAinterstitial-unit-12", "US");
        Await.until(() -> activity.openTaskButton.getVisibility() == View.VISIBLE);
        assertEquals("Open", activity.openTaskButton.getText().toString());
        assertEquals(Integer.valueOf(1), server.impressions.get(102));
        assertFalse(activity.languageToggle.getVisibility() == View.VISIBLE);

        activity.openTaskButton.performClick();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertTrue(click(ad.getWindow().getDecorView(), "Close"));

        assertFalse(ad.isShowing());
        assertEquals(EARLY, dialogText(R.id.message));
    }

    @Test
    public void impressionThatCannotBeReportedGivesTheConnectionError() throws Exception {
        server.stop();
        OpenOfferActivity activity = start(102, "IAinterstitial-unit-12", "US");

        waitForMessage("Please check your Internet connection!!");
        assertFalse(activity.progressBar.getVisibility() == View.VISIBLE);
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Okay"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialReturnAfter30sIsCreditedOnceThenAlreadyCredited() throws Exception {
        returnedFromTheAdLongAgo();
        OpenOfferActivity first = start(102, "IAinterstitial-unit-12", "US");
        waitForMessage(CREDITED);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Okay");
        assertTrue(first.isFinishing());

        returnedFromTheAdLongAgo();
        start(102, "IAinterstitial-unit-12", "US");
        waitForMessage("Coins for this offer are already credited to your wallet.");
        assertEquals(Integer.valueOf(100), server.wallets.get(102));
    }

    @Test
    public void unknownAdTypeIsSomethingWrong() throws Exception {
        OpenOfferActivity activity = start(102, "XXsomething", "US");

        assertEquals("Something Wrong", dialogText(R.id.message));
        assertEquals("Daily Tasks", dialogText(R.id.title_dialog));
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Okay"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adThatFailsToLoadAsksToTryAgain() throws Exception {
        OpenOfferActivity activity = start(102, "BA", "US");

        waitForMessage("Please try again..!!");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Okay");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void indiaGetsTheLanguageToggle() {
        OpenOfferActivity activity = start(102, "IAinterstitial-unit-12", "IN");
        assertEquals(View.VISIBLE, activity.languageToggle.getVisibility());

        activity.languageToggle.performClick();
        assertEquals("Click to read in English", activity.languageToggle.getText().toString());
        assertTrue(activity.mainText.getText().toString().startsWith("\u0928\u0940\u091a\u0947"));

        activity.languageToggle.performClick();
        assertEquals("Follow below instructions and finish task", activity.mainText.getText().toString());
    }
}
