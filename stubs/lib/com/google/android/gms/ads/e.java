// Stand-in for Play services' banner ad view (shrunk name e). No network and no real ads: a load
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

public class e extends FrameLayout {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private d_2 adSize;
    private String adUnitId;
    private a_2 adListener;

    public e(Context context) {
        super(context);
    }

    public void setAdSize(d_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(a_2 adListener) {
        this.adListener = adListener;
    }

    /** Loads an ad; the listener hears of it on the main thread once this call has returned. */
    public void a(c_2 request) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                finishLoad();
            }
        });
    }

    private void finishLoad() {
        if (adUnitId == null || adUnitId.isEmpty()) {
            if (adListener != null) {
                adListener.a(1); // invalid request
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
            adListener.b();
        }
    }

    private void tapped() {
        if (adListener != null) {
            adListener.a();
        }
        if (getContext() instanceof Activity) {
            ReturnWatch.start((Activity) getContext(), new Runnable() {
                @Override
                public void run() {
                    if (adListener != null) {
                        adListener.c();
                    }
                }
            });
        }
    }
}
