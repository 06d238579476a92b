// Part of the Play services ads stand-in: runs a callback when an activity is resumed again,
// i.e. when the user comes back after tapping an ad.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

final class ReturnWatch implements Application.ActivityLifecycleCallbacks {

    private final Activity activity;
    private final Runnable onReturn;

    private ReturnWatch(Activity activity, Runnable onReturn) {
        this.activity = activity;
        this.onReturn = onReturn;
    }

    static void start(Activity activity, Runnable onReturn) {
        activity.getApplication().registerActivityLifecycleCallbacks(new ReturnWatch(activity, onReturn));
    }

    @Override
    public void onActivityResumed(Activity resumed) {
        if (resumed == activity) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            onReturn.run();
        }
    }

    @Override
    public void onActivityDestroyed(Activity destroyed) {
        if (destroyed == activity) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }
}
