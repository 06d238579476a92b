// Stand-in for Volley's Volley class (shrunk name com.android.a.a.j): makes a request queue.
package com.android.a.a;

import android.content.Context;

import com.android.a.l;

public class j {

    public static l a(Context context) {
        return new l();
    }
}
