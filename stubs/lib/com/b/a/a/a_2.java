// Stand-in for the toast library (shrunk name com.b.a.a.a_2): a coloured notice shown through
// android.widget.Toast. b(int) sets how long it shows, a(int) where (a gravity), c(int) its
// offset from that edge in pixels; the style given with the text picks the colour.
package com.b.a.a;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class a_2 {

    /** Duration: long. */
    public static final int f = Toast.LENGTH_LONG;
    /** Position: bottom centre. */
    public static final int b = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    /** Style: success (green). */
    public static final int g = 2;
    /** Style: notice (blue). */
    public static final int j = 3;

    private final Context context;
    private int duration = Toast.LENGTH_SHORT;
    private int position = b;
    private int offset;
    private Toast toast;

    public a_2(Context context) {
        this.context = context;
    }

    /** How long it shows. */
    public void b(int duration) {
        this.duration = duration;
    }

    /** Where it shows. */
    public void a(int position) {
        this.position = position;
    }

    /** Offset from the edge, in pixels. */
    public void c(int offset) {
        this.offset = offset;
    }

    /** Shows the text in the style's colour. */
    public void a(String text, int style) {
        toast = Toast.makeText(context, text, duration);
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(32, 16, 32, 16);
        view.setBackgroundColor(style == g ? 0xFF388E3C : 0xFF1976D2);
        toast.setView(view);
        toast.setGravity(position, 0, offset);
        toast.show();
    }

    /** Cancels it. */
    public void a() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
