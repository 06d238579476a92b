// Stand-in for the support library's NotificationCompat: its Builder hands on to the framework
// android.app.Notification.Builder. android.support.v4.app.aa.d_2 is the same builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationCompat {

    public static class Builder {
        private final Notification.Builder builder;

        public Builder(Context context) {
            builder = new Notification.Builder(context);
        }

        /** Small icon. */
        public Builder a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Title. */
        public Builder a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Text. */
        public Builder b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** When. */
        public Builder a(long when) {
            builder.setWhen(when);
            return this;
        }

        /** Ongoing. */
        public Builder a(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        /** Auto-cancel. */
        public Builder b(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** Priority. */
        public Builder b(int priority) {
            builder.setPriority(priority);
            return this;
        }

        /** Category. */
        public Builder a(String category) {
            builder.setCategory(category);
            return this;
        }

        /** Content intent. */
        public Builder a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** Channel id. */
        public Builder b(String channelId) {
            builder.setChannelId(channelId);
            return this;
        }

        /** Builds the notification. */
        public Notification a() {
            return builder.build();
        }
    }
}
