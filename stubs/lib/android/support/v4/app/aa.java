// Stand-in for the support library's NotificationCompat under its shrunk name aa: d_2 is the
// same builder as NotificationCompat.Builder, b_2 the big-picture style over the framework's
// Notification.BigPictureStyle.
package android.support.v4.app;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

public class aa {

    public static class d_2 extends NotificationCompat.Builder {
        public d_2(Context context) {
            super(context);
        }
    }

    public static class b_2 {
        private final Notification.BigPictureStyle style = new Notification.BigPictureStyle();

        /** The big picture. */
        public b_2 a(Bitmap picture) {
            style.bigPicture(picture);
            return this;
        }
    }
}
