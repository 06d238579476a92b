// Stand-in for Play services' ad request (shrunk name c_2) and its builder a_2. The stand-in
// loads no real ads, so the request carries nothing.
package com.google.android.gms.ads;

public class c_2 {

    public static class a_2 {

        /** Adds a test device. */
        public a_2 b(String testDevice) {
            return this;
        }

        /** Builds the request. */
        public c_2 a() {
            return new c_2();
        }
    }
}
