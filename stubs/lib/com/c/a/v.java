// Stand-in for Picasso's RequestCreator (shrunk name com.c.a.v): hands on to
// com.squareup.picasso.RequestCreator 2.5.2.
package com.c.a;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.RequestCreator;

public class v {

    private final RequestCreator creator;

    v(RequestCreator creator) {
        this.creator = creator;
    }

    // placeholder(resId)
    public v a(int placeholderResId) {
        creator.placeholder(placeholderResId);
        return this;
    }

    // config(config)
    public v a(Bitmap.Config config) {
        creator.config(config);
        return this;
    }

    // error(resId)
    public v b(int errorResId) {
        creator.error(errorResId);
        return this;
    }

    // into(imageView)
    public void a(ImageView imageView) {
        creator.into(imageView);
    }
}
