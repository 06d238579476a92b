/*
 * Shows the PNG screenshots of the capture folder in a three-column grid, lets the user select and
 * delete them, and opens a tapped image in a preview screen, sometimes after a full-screen ad.
 * Each onResume starts an asynchronous scan through ScreenshotStorage, whose result comes back to
 * onFilesLoaded and rebuilds the adapter. A confirmed delete runs through the same storage object,
 * and both of its callbacks rescan. Ad unit IDs, and the times an ad last led the user out of the
 * app, live in the "myprefadmob" preferences; those times decide whether an interstitial is
 * requested. The paused flag keeps an interstitial from being shown while the activity is not in
 * the foreground.
 */
package com.app.enjoyscreenshot.capture.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.app.enjoyscreenshot.capture.R;
import com.app.enjoyscreenshot.capture.a.ThumbnailAdapter;
import com.app.enjoyscreenshot.capture.b.DeleteFilesTask;
import com.app.enjoyscreenshot.capture.b.ImageItem;
import com.app.enjoyscreenshot.capture.b.LoadFilesTask;
import com.app.enjoyscreenshot.capture.b.ScreenshotStorage;
import com.app.enjoyscreenshot.capture.help.ScreenshotNotificationTask;
import com.app.enjoyscreenshot.capture.view.ConfirmDialog;
import com.app.enjoyscreenshot.capture.view.LobsterTextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class ThumbnailActivity extends AppCompatActivity implements
        View.OnClickListener,
        ThumbnailAdapter.ThumbnailListener,
        DeleteFilesTask.DeleteCallback,
        LoadFilesTask.LoadCallback {

    private ScreenshotStorage storage;
    private RecyclerView recyclerView;
    private LinearLayout selectAllLayout;
    private LinearLayout emptyLayout;
    private ThumbnailAdapter adapter;
    /**
     * Latest scan result, set by onFilesLoaded and indexed by grid position in onItemClick and
     * openPreview, so it must match the list the adapter shows.
     */
    private ArrayList<ImageItem> items;
    private CheckBox selectAllCheckBox;
    /**
     * Index into items of the last clicked thumbnail; the interstitial's onAdClosed opens the
     * preview at this index after the ad.
     */
    int selectedPosition;

    /**
     * Built only by loadInterstitial when the time gap allows; otherwise it stays null or keeps
     * its previous ad.
     */
    private InterstitialAd interstitialAd;
    /**
     * True after onPause, onStop or onDestroy and false after onCreate or onResume; onItemClick
     * shows the interstitial only while it is false.
     */
    boolean paused;
    SharedPreferences prefs;
    AdView adView;


    // Render thumbnails from screenshot items
    private void showThumbnails(ArrayList<ImageItem> items) {
        // A fresh adapter per load starts with no selection, so the select-all box is unchecked to
        // match it.
        adapter = new ThumbnailAdapter(this, this);
        adapter.clearSelection();
        selectAllCheckBox.setChecked(false);
        adapter.setItems(items);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
    }



    // Open image automatic with intent
    private void openPreview(int position) {
        selectedPosition = position;
        // previewMode is 0 until the first PNG tap in onItemClick, so any earlier call, including
        // one from a closing ad, starts nothing.
        if (previewMode == 1) {
            Intent in = new Intent(this, PreviewActivity.class);
            in.putExtra("INTENT_KEY_PATH_IMAGE", items.get(selectedPosition).getPath());
            startActivity(in);
        }
    }

    //Check for screenshot
    private void scanScreenshots() {
        storage = new ScreenshotStorage();
        storage.loadScreenshots(this, this);
    }

    //Method to check AD timings
    private void checkBannerTiming() {

        // The default "0" parses to 0, which means no time was ever stored. Example: a stored
        // 1000000 and a current 1060000 give a delta of 60000, which is at most 100000, so the
        // flag is true; an unset time always gives false.
        String timeInString = prefs.getString("last_banner_timing","0");
        long lastTime = Long.valueOf(timeInString);
        long now = System.currentTimeMillis();
        long delta = now - lastTime;
        boolean show = delta <= 100000 && lastTime != 0;
        loadBannerAd(show);
    }

    //Method to load interstitial ad
    private void loadInterstitial() {
        String timeInString = prefs.getString("last_interstial_timing", "0");
        long lastTime = Long.valueOf(timeInString);
        long now = System.currentTimeMillis();
        long delta = now - lastTime;
        // A new interstitial is requested only when more than 100000 ms have passed since the last
        // stored leave time, or when none is stored. For example, 40000 ms after a leave nothing
        // is built, and the old ad object, if any, is kept.
        if (delta > 100000 || lastTime == 0)
        {
            final String interstitialAdUnitId = prefs.getString("Full_Ad_Id", null);

            interstitialAd = new InterstitialAd(this);
           interstitialAd.setAdUnitId(interstitialAdUnitId);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("")
                    .build();

            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLeftApplication() {
                    // Remember when the interstitial was last handled
                    String time = Long.toString(System.currentTimeMillis());
                    // loadInterstitial later parses this millisecond string; commit writes it
                    // synchronously before returning.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("last_interstial_timing", time);
                    editor.commit();
                }

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed()
                {
                    super.onAdClosed();
                    // After the interstitial closes the preview opens for the item that
                    // was tapped.
                    openPreview(selectedPosition);
                }

            });
        }
    }

    @Override
    public void onFilesLoaded(ArrayList<ImageItem> items) {

        // Kept before any view update so that taps on the new grid index into the same list the
        // adapter received.
        this.items = items;

        // No screenshots found, show empty layout
        if (items.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            selectAllLayout.setVisibility(View.GONE);

            // The grid is still rebuilt with the empty list, so thumbnails from an earlier scan,
            // such as files just deleted, disappear.
            showThumbnails(items);

            return;
        }

        // Display screenshots from storage
        showThumbnails(items);

        emptyLayout.setVisibility(View.GONE);
        selectAllLayout.setVisibility(View.VISIBLE);
    }

    public void loadBannerAd(boolean show) {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("")
                .build();
        adView.loadAd(adRequest);

        // Leaving the app through the banner stores the time that checkBannerTiming reads on the
        // next onCreate.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {

                super.onAdLeftApplication();
                // Remember when the banner was last handled
                String time = Long.toString(System.currentTimeMillis());

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("last_banner_timing", time);
                editor.commit();
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                super.onAdFailedToLoad(errorCode);
            }
        });
    }


    @Override
    public void onItemClick(int position) {

        selectedPosition = position;
        // Only a path ending in ".png" goes to the in-app preview, possibly behind the
        // interstitial, and the check is case-sensitive. Any other path is handed to an external
        // viewer as "video/mp4".
        if (items.get(position).getPath().endsWith(".png"))
        {
            previewMode = 1;
            // The ad is shown only if one has finished loading and the activity is in the
            // foreground; its onAdClosed then opens the preview. Otherwise the preview opens at
            // once.
            if (interstitialAd != null && interstitialAd.isLoaded() && !paused)
            {
                interstitialAd.show();
            }
            else {
                openPreview(selectedPosition);
            }
        }
        else
        {
            ThumbnailActivity.this.overridePendingTransition(R.anim.enter, R.anim.exit);
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(position).getPath()));
            intent.setDataAndType(Uri.parse(items.get(position).getPath()), "video/mp4");
            startActivity(intent);
        }

        ThumbnailActivity.this.overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    @Override
    public void onDeleteSuccess() {
        // Rescan the screenshots if success
        scanScreenshots();
    }

    @Override
    public void onDeleteFailure() {
        // Rescan the screenshots if failed
        scanScreenshots();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, MainActivity is started explicitly and this activity is
        // finished, so back always lands on the main screen.
        super.onBackPressed();
        overridePendingTransition(R.anim.pop_enter, R.anim.pop_exit);

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Select and unselect all screenshots
        if (v.getId() == R.id.layoutSelectAll) {
            // The checkbox holds the current select-all state; a click flips it and the adapter's
            // selection together, and refresh redraws the grid.
            if (selectAllCheckBox.isChecked()) {
                selectAllCheckBox.setChecked(false);
                adapter.clearSelection();
            } else {
                selectAllCheckBox.setChecked(true);
                adapter.selectAll();
            }

            adapter.refresh();
        }
    }

    /**
     * Set to 1 on the first PNG tap and never reset; openPreview starts PreviewActivity only in
     * that mode.
     */
    int previewMode=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thumbnail);

        // Cancel all the notification of screenshot
        if (ScreenshotNotificationTask.notificationManager != null) {
            ScreenshotNotificationTask.notificationManager.cancelAll();
        }

        // Force the screen to portrait orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Preferences are read here, before checkBannerTiming and loadInterstitial below, because
        // both depend on them.
        prefs = ThumbnailActivity.this.getSharedPreferences("myprefadmob", Context.MODE_PRIVATE);
        paused = false;
        // Custom the action bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            LobsterTextView txtTitle = (LobsterTextView) findViewById(R.id.txtTitleApp);
            txtTitle.setText(getTitle());
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        //Load banner ad
        final String bannerAdID = prefs.getString("Banner_Ad_Id", "");

        // The AdView is built in code and added to this container, and the visibility below is
        // applied to the container.
        LinearLayout lLayout = (LinearLayout) findViewById(R.id.adView);

        adView = new AdView(this);

        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerAdID);
        lLayout.addView(adView);
        // Hides the banner container when the stored ID is empty or "Banner_Ad_Id" was never
        // stored.
        if (bannerAdID.isEmpty()) {
            lLayout.setVisibility(View.GONE);
        } else
            lLayout.setVisibility(View.VISIBLE);

        //load ad
        checkBannerTiming();
        loadInterstitial();


        // The grid views are looked up here, and the first scan runs from onResume, which follows
        // onCreate, so they are set before onFilesLoaded uses them.
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        recyclerView = (RecyclerView) findViewById(R.id.lvPhoto);
        selectAllLayout = (LinearLayout) findViewById(R.id.layoutSelectAll);
        selectAllCheckBox = (CheckBox) findViewById(R.id.checkDelete);

        selectAllLayout.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_thumbnail, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        paused = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_delete:
                // With nothing selected a toast is shown; otherwise deletion waits for
                // confirmation in the dialog.
                if (adapter.getSelectedItems() == null || adapter.getSelectedItems().size() == 0) {
                    Toast.makeText(
                            this, getString(R.string.message_file_not_found), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    ConfirmDialog dialog = new ConfirmDialog(this) {

                        @Override
                        public void onConfirm() {
                            // Uses the storage object from the latest scan; DeleteFilesTask
                            // reports back to onDeleteSuccess or onDeleteFailure, and both of them
                            // rescan.
                            storage.deleteScreenshots(adapter.getSelectedItems(), ThumbnailActivity.this);
                        }
                    };

                    dialog.showDialog();
                }
            // The delete item and any other item both end here and report the event as handled.
            default:
                return true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground rescans the folder, so files changed elsewhere show up.
        scanScreenshots();
        paused = false;
        // A loaded interstitial is kept; otherwise a new one is requested, subject to the time gap
        // in loadInterstitial.
        if (interstitialAd != null && interstitialAd.isLoaded()) {

            return;
        } else {
            loadInterstitial();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        paused = true;
    }
}
