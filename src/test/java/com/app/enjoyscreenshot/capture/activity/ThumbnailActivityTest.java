package com.app.enjoyscreenshot.capture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;

import com.app.enjoyscreenshot.capture.Await;
import com.app.enjoyscreenshot.capture.R;
import com.app.enjoyscreenshot.capture.help.StorageHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final File folder = new File(StorageHelper.getScreenshotDirectory());

    @Before
    public void noAds() {
        // SplashActivity stores the ad ids before any screen opens; empty ids hide the ads
        app.getSharedPreferences("myprefadmob", Context.MODE_PRIVATE).edit()
                .putString("Banner_Ad_Id", "").putString("Full_Ad_Id", "").commit();
        StorageHelper.ensureScreenshotDirectory();
    }

    static File savePng(File folder, String name) throws Exception {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(10, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private ThumbnailActivity openGallery() throws Exception {
        final ThumbnailActivity activity = Robolectric.buildActivity(ThumbnailActivity.class).setup().get();
        Await.until(() -> grid(activity).getAdapter() != null);
        return activity;
    }

    private static GridView grid(ThumbnailActivity activity) {
        return (GridView) activity.findViewById(R.id.lvPhoto);
    }

    private static View cell(ThumbnailActivity activity, int position) {
        GridView grid = grid(activity);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid.getChildAt(position);
    }

    @Test
    public void pngCapturesAppearAsCellsAndATapOpensThePreview() throws Exception {
        File png = savePng(folder, "Screenshot_20240101-093015.png");
        savePng(folder, "photo.jpg");

        ThumbnailActivity activity = openGallery();

        assertEquals(1, grid(activity).getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_layout).getVisibility());
        cell(activity, 0).findViewById(R.id.img_thumbnail).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(png.getPath(), preview.getStringExtra("INTENT_KEY_PATH_IMAGE"));
    }

    @Test
    public void opensBeforeAnyBannerIdIsStoredWithoutTheBanner() throws Exception {
        app.getSharedPreferences("myprefadmob", Context.MODE_PRIVATE).edit().remove("Banner_Ad_Id").commit();

        ThumbnailActivity activity = openGallery();

        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void emptyFolderShowsTheEmptyView() throws Exception {
        ThumbnailActivity activity = openGallery();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutSelectAll).getVisibility());
    }

    @Test
    public void selectAllThenDeleteRemovesTheFilesAndRescans() throws Exception {
        File first = savePng(folder, "a.png");
        File second = savePng(folder, "b.png");
        final ThumbnailActivity activity = openGallery();

        activity.findViewById(R.id.layoutSelectAll).performClick();
        assertTrue(((android.widget.CheckBox) cell(activity, 1).findViewById(R.id.check_item)).isChecked());
        shadowOf(activity).clickMenuItem(R.id.menu_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Await.until(() -> activity.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertFalse(first.exists());
        assertFalse(second.exists());
    }

    @Test
    public void deleteWithNothingSelectedAsksToSelect() throws Exception {
        File png = savePng(folder, "a.png");
        ThumbnailActivity activity = openGallery();

        shadowOf(activity).clickMenuItem(R.id.menu_delete);

        assertEquals(app.getString(R.string.message_file_not_found), ShadowToast.getTextOfLatestToast());
        assertTrue(png.exists());
    }

    @Test
    public void backReturnsToTheMainScreen() throws Exception {
        ThumbnailActivity activity = openGallery();

        activity.onBackPressed();

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
