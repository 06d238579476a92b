// Stand-in for Play services' banner AdView. No network and no real ads: a load
// finishes on the main thread after the call returns; an empty unit id fails, any other shows a
// plain "Ad" placeholder. Tapping it means the user left the app; coming back to the activity
// closes the ad.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Loads an ad; the listener hears of it on the main thread once this call has returned. */
    public void loadAd(AdRequest request) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                finishLoad();
            }
        });
    }

    private void finishLoad() {
        // This stub reports a failed load here, while the real AdView throws IllegalStateException
        // from loadAd when no unit id is set.
        if (adUnitId == null || adUnitId.isEmpty()) {
            if (adListener != null) {
                adListener.onAdFailedToLoad(1); // invalid request
            }
            return;
        }
        removeAllViews();
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tapped();
            }
        });
        float density = getResources().getDisplayMetrics().density;
        addView(placeholder, new LayoutParams((int) (adSize.width * density),
                (int) (adSize.height * density), Gravity.CENTER));
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    private void tapped() {
        if (adListener != null) {
            adListener.onAdLeftApplication();
        }
        if (getContext() instanceof Activity) {
            ReturnWatch.start((Activity) getContext(), new Runnable() {
                @Override
                public void run() {
                    if (adListener != null) {
                        adListener.onAdClosed();
                    }
                }
            });
        }
    }
}
