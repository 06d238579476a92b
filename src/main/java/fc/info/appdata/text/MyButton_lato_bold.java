package fc.info.appdata.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Only the constructor with attributes exists, so this button comes from layout XML.
 */
public class MyButton_lato_bold extends Button {

    public MyButton_lato_bold(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
