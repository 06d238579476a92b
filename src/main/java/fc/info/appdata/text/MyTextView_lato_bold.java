package fc.info.appdata.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Only the constructor with attributes exists, so this view comes from layout XML.
 */
public class MyTextView_lato_bold extends TextView {

    public MyTextView_lato_bold(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
