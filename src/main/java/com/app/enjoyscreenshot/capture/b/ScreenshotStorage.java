/*
 * Locates the "Screenshot Capture" folder on external storage, lists its PNG files, and starts the
 * background tasks that load or delete screenshots, keeping a reference to the most recent task of
 * each kind.
 */
package com.app.enjoyscreenshot.capture.b;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

public class ScreenshotStorage {

    private LoadFilesTask loadTask;
    private DeleteFilesTask deleteTask;

    static String getCaptureDirectory() {

        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "Screenshot Capture";
    }

    public ArrayList<File> listPngFiles(String directory) {

        // List the .png files of the directory
        File folder = new File(directory);
        File[] contents = null;

        // A missing path, a plain file or a failed listing all yield an empty list rather than
        // null.
        if (folder.isDirectory()) {
            contents = folder.listFiles();
        }
        if (contents == null)
            return new ArrayList<>();

        ArrayList<File> files = new ArrayList<>();
        for (File file : contents) {
            // The suffix test is case-sensitive, so a name ending in ".PNG" is skipped.
            if (file.getName().endsWith(".png")) {
                files.add(file);
            }
        }

        return files;
    }

    public void loadScreenshots(Activity activity, LoadFilesTask.LoadCallback callback) {
        // A new task is built for each call because an AsyncTask instance can be executed only
        // once.
        this.loadTask = new LoadFilesTask(activity,callback, getCaptureDirectory());
        this.loadTask.execute();
    }

    public void deleteScreenshots(ArrayList<ImageItem> files, DeleteFilesTask.DeleteCallback callback) {
        this.deleteTask = new DeleteFilesTask(callback, files);
        this.deleteTask.execute();
    }
}
