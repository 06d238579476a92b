/*
 * Holds the file path of one screenshot shown in the grid.
 */
package com.app.enjoyscreenshot.capture.b;

public class ImageItem {

    private final String path;

    public ImageItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
