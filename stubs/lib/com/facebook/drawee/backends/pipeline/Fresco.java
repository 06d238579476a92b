// Stand-in for Fresco, Facebook's image library: nothing in the app uses it past its start.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

    /**
     * Empty here; the real Fresco.initialize sets up its image pipeline.
     */
    public static void initialize(Context context) {
    }
}
