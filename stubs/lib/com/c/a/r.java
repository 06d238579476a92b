// Stand-in for Picasso (shrunk name com.c.a.r): hands on to com.squareup.picasso.Picasso 2.5.2.
package com.c.a;

import android.content.Context;

import com.squareup.picasso.Picasso;

import java.io.File;

public class r {

    private final Picasso picasso;

    private r(Picasso picasso) {
        this.picasso = picasso;
    }

    // with(context)
    public static r a(Context context) {
        return new r(Picasso.with(context));
    }

    // load(file)
    public v a(File file) {
        return new v(picasso.load(file));
    }
}
