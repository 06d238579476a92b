package com.app.enjoyscreenshot.capture.b;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.app.enjoyscreenshot.capture.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the .png files of a folder in the background behind a modal progress dialog, then hands
 * the items to the callback.
 */
public class LoadFilesTask extends AsyncTask<Void, Void, ArrayList<ImageItem>> {

    private final String directory;
    private final LoadCallback callback;
    private Activity activity;
    private ProgressDialog progressDialog;

    private ScreenshotStorage storage = new ScreenshotStorage();

    LoadFilesTask(Activity activity, LoadCallback callback, String directory) {
        this.directory = directory;
        this.activity = activity;
        this.callback = callback;
    }

    protected ArrayList<ImageItem> loadFiles(Void... params) {

        // listPngFiles returns an empty list instead of null for a missing or unreadable folder,
        // so an empty result here means no screenshots.
        ArrayList<File> files = storage.listPngFiles(this.directory);

        if (files == null || files.size() == 0) {
            return new ArrayList<>();
        }

        ArrayList<ImageItem> items = new ArrayList<>();

        for (int i = 0; i < files.size(); i++) {
            items.add(new ImageItem(files.get(i).getPath()));
        }

        return items;
    }

    protected void deliverResult(ArrayList<ImageItem> items) {
        // The dialog is dismissed before the callback runs, so a throwing callback cannot leave it
        // on screen; a destroyed activity has already taken the dialog's window with it.
        if (!activity.isDestroyed()) {
            progressDialog.dismiss();
        }
        this.callback.onFilesLoaded(items);
    }

    @Override
    protected ArrayList<ImageItem> doInBackground(Void... params) {
        return loadFiles(params);
    }

    @Override
    protected void onPostExecute(ArrayList<ImageItem> items) {
        deliverResult(items);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is indeterminate and is created before doInBackground starts, so
        // deliverResult can dismiss it.
        progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.msg_notify_waiting), true);
    }

    // Files load callback
    public interface LoadCallback {

        void onFilesLoaded(ArrayList<ImageItem> items);
    }
}
