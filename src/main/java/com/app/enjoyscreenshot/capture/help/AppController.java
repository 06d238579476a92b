/*
 * Application subclass that sets up process-wide libraries and holds static state shared across
 * the app. attachBaseContext installs MultiDex first; onCreate then starts Crashlytics through
 * Fabric, stores the instance that getContext reads, and initializes Fresco. The static fields
 * keep a result code, a result Intent and a MediaProjectionManager that other code sets and reads
 * through the paired setters and getters.
 */
package com.app.enjoyscreenshot.capture.help;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.support.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.backends.pipeline.Fresco;

import io.fabric.sdk.android.Fabric;

public class AppController extends Application {

    public static final String TAG = "AppController";

    public static int resultCode;
    public static Intent resultData;
    public static MediaProjectionManager mediaProjectionManager;
    private static AppController instance;


    /**
     * Works only after onCreate has stored instance; an earlier call dereferences null and throws
     * NullPointerException.
     */
    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static void setResultCode(int resultCode) {
        AppController.resultCode = resultCode;
    }

    public static void setResultData(Intent resultData) {
        AppController.resultData = resultData;
    }

    public static void setMediaProjectionManager(MediaProjectionManager mediaProjectionManager) {
        AppController.mediaProjectionManager = mediaProjectionManager;
    }

    public static MediaProjectionManager getMediaProjectionManager() {
        return mediaProjectionManager;
    }

    public static Intent getResultData() {
        return resultData;
    }

    public static int getResultCode() {
        return resultCode;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must load the secondary dex files here, before onCreate runs, so classes stored
        // in them can be found.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        instance = this;
        Fresco.initialize(this);

    }
}
