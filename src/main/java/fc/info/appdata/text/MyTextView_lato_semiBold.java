package fc.info.appdata.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Like the other lato views, it can only be made from layout XML.
 */
public class MyTextView_lato_semiBold extends TextView {

    public MyTextView_lato_semiBold(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
