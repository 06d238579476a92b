/*
 * Background task that loads a saved screenshot and posts a notification showing it. execute
 * receives the image path; doInBackground decodes the file off the main thread and records the
 * path, then onPostExecute, back on the main thread, builds a big-picture notification whose tap
 * opens PreviewActivity with that path. Nothing is shown when decoding yields null. Every post
 * uses notification id 0, so a new screenshot replaces the previous notification.
 */
package com.app.enjoyscreenshot.capture.help;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.app.enjoyscreenshot.capture.R;
import com.app.enjoyscreenshot.capture.activity.PreviewActivity;

import java.io.File;

public class ScreenshotNotificationTask extends AsyncTask {

    /**
     * Set in decodeImage and read in showNotification, carrying the path from the background step
     * to the main-thread step.
     */
    String imagePath;

    private NotificationCompat.Builder builder;
    /**
     * Static, so the manager fetched last is shared by all instances.
     */
    public static NotificationManager notificationManager;
    Context context;

    public ScreenshotNotificationTask(Context context) {
        this.context = context;
    }

    private void showNotification(Context context, Bitmap image) {


        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.bigPicture(image);

        Intent notificationIntent = new Intent(this.context, PreviewActivity.class);
        notificationIntent.putExtra("INTENT_KEY_PATH_IMAGE", imagePath);
        notificationIntent.setDataAndType(Uri.fromFile(new File(imagePath)), "image/*");

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse one
        // PendingIntent, refreshing its extras with the newest path.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder = new NotificationCompat.Builder(context);

        // Used as the channel id on Android O and later; the name users see is the literal passed
        // beside it.
        String NOTIFICATION_CHANNEL_NAME = "10001";

        builder.setSmallIcon(R.mipmap.icon);

        builder
                .setContentTitle(this.context.getResources().getString(R.string.click_))
                .setContentText(imagePath)
                .setWhen(0L)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_MIN)
                .setContentIntent(resultPendingIntent);

        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);


        // From Android O a notification must name an existing channel; creating a channel whose id
        // already exists does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            int importance = NotificationManager.IMPORTANCE_HIGH;


            NotificationChannel notificationChannel = new NotificationChannel(
                    NOTIFICATION_CHANNEL_NAME,
                    "NOTIFICATION_CHANNEL_NAME", importance);


            assert notificationManager != null;

            builder.setChannelId(NOTIFICATION_CHANNEL_NAME);

            notificationManager.createNotificationChannel(notificationChannel);
        }
        assert notificationManager != null;
        notificationManager.notify(0, builder.build());

    }


    /**
     * Runs from doInBackground; the first argument is the image path.
     */
    protected Bitmap decodeImage(String... args) {
        imagePath = args[0];
        Bitmap bitmap = BitmapLoader.decodeBitmap(args[0]);

        if (bitmap != null) {
            return bitmap;
        } else {
            return null;
        }

    }

    protected void notifyResult(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (bitmap != null) {
            try {
                // Errors while building or posting the notification are printed and otherwise
                // ignored.
                showNotification(context, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return decodeImage((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        notifyResult((Bitmap) o);
    }

}
