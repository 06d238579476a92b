// Stand-in for Play services' AdRequest and its Builder. The stand-in loads no real ads, so the
// request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * The argument is ignored here; the real builder marks that device for test ads.
         */
        public Builder addTestDevice(String testDevice) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
