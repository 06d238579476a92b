/*
 * Deletes a list of screenshot files on a background thread and reports success or failure to a
 * DeleteCallback on the main thread. doInBackground delegates to deleteAll, and onPostExecute
 * delegates to notifyResult.
 */
package com.app.enjoyscreenshot.capture.b;

import android.os.AsyncTask;

import java.io.File;
import java.util.List;

public class DeleteFilesTask extends AsyncTask<Void, Void, Boolean> {

    private final static String TAG = "a";

    private final DeleteCallback listener;
    private final List<ImageItem> files;

    DeleteFilesTask(DeleteCallback listener, List<ImageItem> files) {
        this.listener = listener;
        this.files = files;
    }

    protected Boolean deleteAll(Void... params) {
        // Stops at the first file that cannot be deleted and returns false; files before it stay
        // deleted and later ones are untouched. An empty list returns true.
        for (ImageItem item : this.files) {
            File file = new File(item.getPath());

            if (!file.delete()) {
                return false;
            }
        }

        return true;
    }

    protected void notifyResult(Boolean result) {

        // Notify the result when deleting is done
        try {
            // A null listener drops the result, and anything the callback throws is only printed.
            if (this.listener != null) {
                if (result) {

                    listener.onDeleteSuccess();
                } else {

                    listener.onDeleteFailure();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return deleteAll(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        notifyResult(result);
    }

    // Callback when delete success or failure
    public interface DeleteCallback {

        void onDeleteSuccess();

        void onDeleteFailure();
    }
}
