package fc.info.appdata;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.app.enjoyscreenshot.capture.R;

import fc.info.appdata.text.MyButton_lato_bold;
import fc.info.appdata.text.MyTextView_lato_bold;

/**
 * A one-button dialog. The button always dismisses it, and may also finish the activity that shows
 * it.
 */
public class MessageDialog extends Dialog {
    private Context context;
    private String title, message, button;
    // 1 shows the title above the message
    private int showTitle;
    // 1 finishes the activity when the button is pressed
    private int finishOnClose;

    public MessageDialog(Context context, String title, String message, String button, int showTitle, int finishOnClose) {
        super(context);
        this.context = context;
        this.title = title;
        this.message = message;
        this.button = button;
        this.showTitle = showTitle;
        this.finishOnClose = finishOnClose;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dialog_general);

        MyTextView_lato_bold tv_header = (MyTextView_lato_bold) findViewById(R.id.title_dialog);
        // Any value other than 1 leaves the title's visibility as the layout set it. The text is
        // still set below either way.
        if (showTitle == 1) {
            tv_header.setVisibility(View.VISIBLE);
        }
        tv_header.setText(title);

        MyTextView_lato_bold tv_message = (MyTextView_lato_bold) findViewById(R.id.message);
        tv_message.setText(message);

        MyButton_lato_bold btn = (MyButton_lato_bold) findViewById(R.id.btn_continue);
        btn.setText(button);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before finish(). Finishing only happens when the context
                // is an Activity; any other context just closes the dialog.
                dismiss();
                if (finishOnClose == 1 && context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }
}
