// Stand-in for Play services' AdListener. Each callback does nothing unless overridden.
package com.google.android.gms.ads;

public class AdListener {

    /** The user tapped the ad and left the app. */
    public void onAdLeftApplication() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    /** The ad closed and the user is back. */
    public void onAdClosed() {
    }
}
