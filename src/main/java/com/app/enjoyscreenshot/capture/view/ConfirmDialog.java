package com.app.enjoyscreenshot.capture.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.app.enjoyscreenshot.capture.R;

/**
 * Asks to confirm a deletion; the positive button calls onConfirm, the other only closes the
 * dialog.
 */
public abstract class ConfirmDialog {

    private final Activity activity;

    public ConfirmDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the main thread when the positive button is pressed. The dialog then closes on its
     * own.
     */
    public abstract void onConfirm();

    public void showDialog() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.confirm_delete)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onConfirm();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
