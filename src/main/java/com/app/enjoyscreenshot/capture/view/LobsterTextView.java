package com.app.enjoyscreenshot.capture.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The title text of the preview's and gallery's toolbars.
 */
public class LobsterTextView extends TextView {

    public LobsterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
