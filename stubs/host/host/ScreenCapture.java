// Stands in for the system's screen-capture permission screen and the projection token it hands out:
// the user says "Start now", and the answer carries an IMediaProjection binder under
// MediaProjectionManager's EXTRA_MEDIA_PROJECTION, as a device returns it.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.media.projection.MediaProjectionManager;

import org.robolectric.shadows.ShadowActivity;

public final class ScreenCapture {

    /** Answers the screen-capture request the activity started for a result with RESULT_OK. */
    public static void grant(Activity activity) {
        MediaProjectionManager manager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        if (request == null || !manager.createScreenCaptureIntent().filterEquals(request.intent)) {
            throw new IllegalStateException("no screen-capture request pending");
        }
        Intent data = new Intent();
        data.putExtra(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, new Token().asBinder());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
    }

    /** The system's side of one projection: valid until stopped, video only. */
    static final class Token extends IMediaProjection.Stub {
        private boolean valid = true;

        @Override
        public void start(IMediaProjectionCallback callback) {
        }

        @Override
        public void stop() {
            valid = false;
        }

        @Override
        public boolean canProjectAudio() {
            return false;
        }

        @Override
        public boolean canProjectVideo() {
            return true;
        }

        @Override
        public boolean canProjectSecureVideo() {
            return false;
        }

        @Override
        public int applyVirtualDisplayFlags(int flags) {
            return flags;
        }

        @Override
        public void registerCallback(IMediaProjectionCallback callback) {
        }

        @Override
        public void unregisterCallback(IMediaProjectionCallback callback) {
        }

        @Override
        public ActivityOptions.LaunchCookie getLaunchCookie() {
            return null;
        }

        @Override
        public int getTaskId() {
            return -1;
        }

        @Override
        public void setLaunchCookie(ActivityOptions.LaunchCookie cookie) {
        }

        @Override
        public void setTaskId(int taskId) {
        }

        @Override
        public boolean isValid() {
            return valid;
        }

        @Override
        public void notifyVirtualDisplayCreated(int displayId) {
        }
    }
}
