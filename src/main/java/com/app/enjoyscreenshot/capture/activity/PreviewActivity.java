package com.app.enjoyscreenshot.capture.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.app.enjoyscreenshot.capture.R;
import com.app.enjoyscreenshot.capture.b.DeleteFilesTask;
import com.app.enjoyscreenshot.capture.b.ImageItem;
import com.app.enjoyscreenshot.capture.b.ScreenshotStorage;
import com.app.enjoyscreenshot.capture.help.ShareHelper;
import com.app.enjoyscreenshot.capture.view.ConfirmDialog;
import com.app.enjoyscreenshot.capture.view.LobsterTextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class PreviewActivity extends AppCompatActivity implements DeleteFilesTask.DeleteCallback {
	
	private String imagePath;
	AdView adView;
	SharedPreferences preferences;
	boolean isPaused;
	
	private void showBannerIfRecent(){
        // The stored value is the wall-clock time in milliseconds of the last banner tap, kept as
        // a string. A missing key reads as "0", which counts as never tapped.
        long last_banner_timing = Long.valueOf(preferences.getString("last_banner_timing", "0"));
        // The flag is true only when the banner was tapped within the last 100000 ms (100
        // seconds). For example, a tap stored at 1000000 read at 1050000 gives a 50000 ms gap, so
        // the flag is true. A stored 0 always gives false.
        boolean show_ad = System.currentTimeMillis() - last_banner_timing <= 100000 && last_banner_timing != 0 ;
        loadBanner(show_ad);
    }
	
	/**
	 * The flag passed in is not read here. A request is always built and sent to the banner view.
	 */
	public void loadBanner(boolean hide_first_ad) {

		AdRequest.Builder adRequestBuilder = new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("");
		
		AdRequest adRequest = adRequestBuilder.build();
		
		// The listener is set after the request is issued.
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {

			@Override
			public void onAdLeftApplication() {
				// When the user taps the banner and leaves the app, the current time is written so
				// that showBannerIfRecent can measure the gap on the next screen. The value is
				// committed synchronously.
				super.onAdLeftApplication();
				final String last_timing = Long.toString(System
						.currentTimeMillis());

				final SharedPreferences.Editor editor = preferences.edit();
				editor.putString("last_banner_timing", last_timing);
				editor.commit();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}

		});

	}
	
	@Override
	public void onDeleteSuccess() {
		// Once the shown file has been deleted, this screen has nothing left to display, so it
		// closes.
		finish();
	}

	@Override
	public void onDeleteFailure() {
		Toast.makeText(this, "fail", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The custom transition is applied after the back navigation has started, so it replaces
		// the default exit animation.
		overridePendingTransition(R.anim.pop_enter, R.anim.pop_exit);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview);
		
		// The screen is locked to portrait, which also avoids a rotation recreating the activity
		// and its banner view.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// This preferences file is shared with SplashActivity. That activity writes "Banner_Ad_Id"
		// here before opening the main screen.
		preferences = getSharedPreferences("myprefadmob", Context.MODE_PRIVATE);
		isPaused = false;
		
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			toolbar.setTitle("");
			// A support action bar is set only when the toolbar exists. Below, it is set again and
			// dereferenced regardless, so the layout must provide R.id.toolbar.
			setSupportActionBar(toolbar);
			LobsterTextView txtTitle = (LobsterTextView)findViewById(R.id.txtTitleApp);
			txtTitle.setText(getTitle());
		}

		
		setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

		// SplashActivity stores a value, either an empty string or a fetched id, before the main
		// screen opens; before that, the default empty id hides the banner.
		String bannerId = preferences.getString("Banner_Ad_Id", "");
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.adView);
        adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(bannerId);
		// The ad view is attached even when the layout is hidden, so the banner request below
		// still runs in both cases.
		adLayout.addView(adView); //Add adView
        
        // An empty id hides the whole ad container. Any other value keeps it visible.
        if(bannerId.isEmpty()){
        	adLayout.setVisibility(View.GONE);
        }
        else{
        	adLayout.setVisibility(View.VISIBLE);
        }
		
        showBannerIfRecent();
		
		final ImageView imageView = (ImageView) findViewById(R.id.imv_preview);
		Bundle extras = getIntent().getExtras();
		// The image path comes from the launching intent. Delete and share use it as is, even when
		// it is null or empty.
		imagePath = extras.getString("INTENT_KEY_PATH_IMAGE");

        if(imagePath != null && !imagePath.isEmpty()){
		    // Loading waits until the first pre-draw, so the ImageView has been measured before
		    // the image is requested into it.
		    imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			    @Override
			    public boolean onPreDraw() {
				
				    Picasso.with(PreviewActivity.this)
							    .load(new File(imagePath))
							    .placeholder(R.drawable.gallery)
							    .config(Bitmap.Config.RGB_565)
							    .error(R.drawable.gallery)
							    .into(imageView);
				
				    // The listener removes itself so the image is requested only once, not on
				    // every redraw.
				    imageView.getViewTreeObserver().removeOnPreDrawListener(this);
				
				    return true;
			    }
		    });
        }
 
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_preview, menu);
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		isPaused = true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_delete:
				new ConfirmDialog(PreviewActivity.this) {
					@Override
					public void onConfirm() {
						ScreenshotStorage st = new ScreenshotStorage();
						ArrayList<ImageItem> listImages = new ArrayList<>();
						// Only the single previewed file is wrapped and deleted. The result comes
						// back through onDeleteSuccess or onDeleteFailure.
						listImages.add(new ImageItem(imagePath));
						st.deleteScreenshots(listImages, PreviewActivity.this);
					}
				}.showDialog();
				break;
			case R.id.menu_share:
				ShareHelper.shareImage(this, imagePath);
				break;
			case android.R.id.home:
				onBackPressed();
				break;
			}
		// Every item is reported as handled, including ids not listed here.
		return true;
	}

    @Override
	public void onPause() {
		super.onPause();
		isPaused = true;
	}
	
	@Override
    public void onResume() {
        super.onResume();
		isPaused = false;
    }
	
	@Override
	protected void onStop() {
		super.onStop();
		isPaused = true;
	}
}
