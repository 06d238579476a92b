/*
 * Runs a floating toolbar over other apps and turns a tap on its capture button into a saved PNG
 * screenshot. onCreate adds the toolbar window and wires its buttons. onStartCommand tints the
 * toolbar from a stored preference and puts the service in the foreground with an ongoing
 * notification. A capture hides the toolbar and mirrors the screen into an ImageReader through a
 * virtual display. 200 ms later it copies the newest frame into a bitmap, writes it to the
 * screenshot directory and opens a separate panel that previews the file and can share it. The
 * MediaProjection is built once from the result stored in AppController and reused until onDestroy
 * stops it, while each capture gets a new reader and display.
 */
package com.app.enjoyscreenshot.capture.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.enjoyscreenshot.capture.R;
import com.app.enjoyscreenshot.capture.activity.MainActivity;
import com.app.enjoyscreenshot.capture.activity.ThumbnailActivity;
import com.app.enjoyscreenshot.capture.help.AppController;
import com.app.enjoyscreenshot.capture.help.ScreenshotNotificationTask;
import com.app.enjoyscreenshot.capture.help.StorageHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BaseService extends Service {

    static Context appContext;
    /**
     * The toolbar window, static and public. The quit button nulls it after removing the window,
     * and onDestroy and the drag listener touch the window only while this is non-null.
     */
    public static View overlayView;
    static ImageView captureButton;
    static ImageView penToolButton;
    static ImageView quitButton;
    static LinearLayout toolLayout;
    /**
     * Hidden while a capture runs so the toolbar is absent from the frame, and shown again after a
     * save or a missed frame.
     */
    RelativeLayout mainLayout;
    SharedPreferences prefs;
    /**
     * Index 0 to 4 of the toolbar tint. It keeps its last value when the stored preference is
     * outside that range.
     */
    int bgColor;

    private static final String NOTIFICATION_CHANNEL_ID = "10001";
    private static final String NOTIFICATION_CHANNEL_NAME = "NOTIFICATION_CHANNEL_NAME";

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Position of the toolbar window; the drag listener adds to x and y and reapplies it.
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * Raw screen point of the touch down, then of the last move that shifted the window.
     */
    private float touchRawX;
    private float touchRawY;

    private static WindowManager windowManager;
    private MediaProjectionManager projectionManager;
    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    private ImageReader imageReader;

    private int screenWidth;
    private int screenHeight;
    private int screenDensity;
    /**
     * File URI of the last saved screenshot, which shareImage sends; set before the action panel
     * that calls shareImage is shown.
     */
    private Uri screenshotUri;
    private int shareFormatIndex;
    final Handler handler = new Handler();
    private boolean dragging = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Reads the screen size and density, then builds a fresh RGBA reader of that size holding up
     * to two frames. The reader must exist before scheduleCapture runs, because the virtual
     * display renders into its surface.
     */
    private void initCapture() {
        projectionManager = AppController.getMediaProjectionManager();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenDensity = metrics.densityDpi;
        // The previous capture's reader, whose display is already released, is closed first.
        if (imageReader != null) {
            imageReader.close();
        }
        imageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 2);
        scheduleCapture();
    }

    private void scheduleCapture() {
        startProjection();

        // The frame is read 200 ms after the display starts, on the main thread. If nothing was
        // rendered by then, saveCapturedImage gets no image and only restores the toolbar.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                saveCapturedImage();

            }
        }, 200);
    }


    private void releaseVirtualDisplay() {
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
    }

    private void saveCapturedImage() {

        // acquireLatestImage returns the newest frame held by the reader and drops any older one.
        Image image = imageReader.acquireLatestImage();
        // Read or not, the frame is done with, so the display mirroring into the reader goes.
        releaseVirtualDisplay();
        if (image == null) {
            // No frame reached the reader in time: the toolbar hidden for the capture comes back.
            mainLayout.setVisibility(View.VISIBLE);
            return;
        }
        int width = image.getWidth();
        int height = image.getHeight();

        System.out.println("height ==>"+height);
        System.out.println("width ==>"+width);


        Image.Plane[] planes = image.getPlanes();
        ByteBuffer buffer = planes[0].getBuffer();
        int pixelStride = planes[0].getPixelStride();
        int rowStride = planes[0].getRowStride();
        // Rows can be wider than the image. Example: width 1080, pixelStride 4, rowStride 4352
        // gives 4352 - 4320 = 32 bytes of padding, or 8 pixels. The bitmap is built 1088 wide so
        // the buffer fills it row for row, then cropped back to 1080.
        int rowPadding = rowStride - pixelStride * width;

        // create bitmap
        Bitmap bmp = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
        bmp.copyPixelsFromBuffer(buffer);

        //Cropping the bitmap image
        Bitmap croppedBmp = Bitmap.createBitmap(bmp, 0, 0, width,
                height);

        // Closed only after copyPixelsFromBuffer, since the plane buffer belongs to the image.
        image.close();
        FileOutputStream fileStream = null;
        if (croppedBmp != null) {
            try {
                File folder = new File(StorageHelper.getScreenshotDirectory());
                // The directory and the file are created when missing. If either step fails,
                // nothing is written and no panel appears, though the finally block still restores
                // the toolbar.
                if (folder.exists() || folder.mkdirs()) {
                    // Names only go to the second, so a capture within the same second finds the
                    // existing file and overwrites it.
                    File file = new File(StorageHelper.getScreenshotDirectory(), buildFileName());
                    if (file.exists() || file.createNewFile()) {
                        fileStream = new FileOutputStream(file);
                        croppedBmp.compress(Bitmap.CompressFormat.PNG, 100, fileStream);
                        fileStream.flush();
                        fileStream.close();

                        Toast.makeText(getApplicationContext(),"Success !",Toast.LENGTH_SHORT).show();
                        new ScreenshotNotificationTask(AppController.getContext()).execute(new String[]{file.getPath()});
                        // The MediaProjection is kept for the next capture and stopped in onDestroy.

                        File saveFile = new File(file.getPath());
                        Uri uri = Uri.fromFile(saveFile);
                        screenshotUri = uri;
                        // Opens the preview panel for the saved file.
                        showActionPanel(uri);

                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Saved or not, the toolbar hidden for the capture comes back.
                mainLayout.setVisibility(View.VISIBLE);
            }
        }
    }



    /**
     * Only the first capture after the service starts acquires the projection; later captures
     * reuse it and only add a new virtual display.
     */
    private void startProjection() {
        if (mediaProjection == null) {
            acquireMediaProjection();
            createVirtualDisplay();
        } else {
            createVirtualDisplay();
        }
    }

    /**
     * Rebuilds the projection from the permission result code and data stored in AppController, so
     * those must be stored before the first capture.
     */
    private void acquireMediaProjection() {
        mediaProjection = projectionManager.getMediaProjection(AppController.getResultCode(), AppController.getResultData());
    }

    /**
     * Mirrors the default display at full size and density into the reader's surface. It relies on
     * initCapture having set the size and the reader first.
     */
    private void createVirtualDisplay() {
        virtualDisplay = mediaProjection.createVirtualDisplay("capture_screen", screenWidth, screenHeight, screenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
    }

    /**
     * Gives names of the form Screenshot_yyyyMMdd-HHmmss.png, taken from the current time.
     */
    private String buildFileName() {
        Date date = new Date();
        return "Screenshot_" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.JAPANESE).format(date) + ".png";
    }

    /**
     * Offers the last saved PNG through a system chooser, sent as a PendingIntent from the
     * service. Any failure in sending is only printed.
     */
    public void shareImage() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_STREAM,screenshotUri);
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        int requestCode = 101;

        try {
            int flag = 1;
            PendingIntent.getActivity(this, requestCode,
                    Intent.createChooser(share,"Share Image"), flag).send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds a second, centred overlay window with a thumbnail of the saved file. Share removes the
     * panel and opens the chooser, while close only removes it. The view is inflated anew on each
     * call, so every save gets its own panel.
     */
    public void showActionPanel(Uri uri){
        mainLayout.setVisibility(View.VISIBLE);
        final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.capture_action_layout, null);
        WindowManager.LayoutParams params;
        // TYPE_PHONE below Android O, TYPE_APPLICATION_OVERLAY from O on. FLAG_NOT_FOCUSABLE
        // leaves key input with the app underneath.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }else{
            params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }
        params.gravity = Gravity.CENTER;
        params.x = 0;
        params.y = 0;
        windowManager.addView(view, params);

        ImageView thumbnail = view.findViewById(R.id.capture_action_image);
        thumbnail.setImageURI(uri);
        Button shareBnt = view.findViewById(R.id.btn_action_share);
        ImageView closeBnt = view.findViewById(R.id.btn_action_close);

        shareBnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windowManager.removeView(view);
                shareImage();
            }
        });

        closeBnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                windowManager.removeView(view);
            }
        });

        view.setAlpha(1.f);
    }

    /**
     * Indexes below 3 map to JPEG and all others to PNG. The saved file, and so the shared one, is
     * always PNG.
     */
    public Bitmap.CompressFormat getImageFormat() {
        if (shareFormatIndex <3) {
            return Bitmap.CompressFormat.JPEG;
        } else {
            return Bitmap.CompressFormat.PNG;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Inflates the toolbar and looks up its parts. The drag listener sits on the tool layout,
        // and the three buttons get their click handlers below.
        appContext = getApplicationContext();
        prefs = getSharedPreferences("myprefadmob", MODE_PRIVATE);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        overlayView = inflater.inflate(R.layout.always_on_top_view_touch, null);
        mainLayout = overlayView.findViewById(R.id.mainlinear_tool);

        toolLayout = overlayView.findViewById(R.id.linear_tool);
        toolLayout.setOnTouchListener(dragListener);
        captureButton = overlayView.findViewById(R.id.img_capture);
        penToolButton = overlayView.findViewById(R.id.img_pentool);
        quitButton = overlayView.findViewById(R.id.img_quit);


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        } else {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }


        // Initial offset of the toolbar window: 500 px in x and 300 px in y.
        layoutParams.gravity = Gravity.LEFT;
        layoutParams.x = 500;
        layoutParams.y = 300;


        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(overlayView, layoutParams);

        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onDestroy removes the toolbar only while overlayView is non-null, so nulling it
                // right after this removal keeps the view from being removed twice.
                stopService(new Intent(BaseService.this, BaseService.class));
                windowManager.removeView(overlayView);
                overlayView = null;
            }
        });

        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hiding the toolbar comes before the capture starts, so it does not appear in the
                // frame.
                mainLayout.setVisibility(View.GONE);
                initCapture();

            }
        });

        penToolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stopping the service lets onDestroy remove the toolbar, since overlayView is
                // still set here. The activity needs a new task because it is started from a
                // service.
                stopService(new Intent(BaseService.this, BaseService.class));
                Intent intent = new Intent(BaseService.this, ThumbnailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the projection ends its reuse across captures, so a later start builds a new
        // one.
        if (overlayView != null) {
            windowManager.removeView(overlayView);
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }

    }

    /**
     * Runs on each start request, so the tint is reapplied and the foreground notification
     * reposted every time.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        prefs = getSharedPreferences("myprefadmob", MODE_PRIVATE);
        // Example: a stored 2 gives red. A stored 7 matches no branch and keeps bgColor as it was,
        // which is 0, orange, on the first start.
        if (prefs.getInt("bgcolor", 0) == 0) {
            bgColor = 0;
        } else if (prefs.getInt("bgcolor", 0) == 1) {
            bgColor = 1;
        } else if (prefs.getInt("bgcolor", 0) == 2) {
            bgColor = 2;
        } else if (prefs.getInt("bgcolor", 0) == 3) {
            bgColor = 3;
        } else if (prefs.getInt("bgcolor", 0) == 4) {
            bgColor = 4;
        }

        if (bgColor == 0) {
            // mutate gives this background its own state, so the colour change does not reach
            // other drawables loaded from the same resource. The background must be a
            // GradientDrawable or the cast fails.
            GradientDrawable drawable = (GradientDrawable) toolLayout.getBackground().mutate();
            drawable.setColor(getResources().getColor(R.color.colorOrange));
        } else if (bgColor == 1) {
            GradientDrawable drawable = (GradientDrawable) toolLayout.getBackground().mutate();
            drawable.setColor(getResources().getColor(R.color.colorPrimary));
        } else if (bgColor == 2) {
            GradientDrawable drawable = (GradientDrawable) toolLayout.getBackground().mutate();
            drawable.setColor(getResources().getColor(R.color.colorRed));
        } else if (bgColor == 3) {
            GradientDrawable drawable = (GradientDrawable) toolLayout.getBackground().mutate();
            drawable.setColor(getResources().getColor(R.color.colorBlack));
        } else if (bgColor == 4) {
            GradientDrawable drawable = (GradientDrawable) toolLayout.getBackground().mutate();
            drawable.setColor(getResources().getColor(R.color.colorGreen));
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 1);

        notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setSmallIcon(R.mipmap.icon);
        notificationBuilder
                .setOngoing(true)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.mess_off))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_MIN)
                .setCategory("service")
                .setContentIntent(pendingIntent);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // From Android O a notification needs a channel, so the channel is created and the builder
        // is tied to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    NOTIFICATION_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH);
            assert notificationManager != null;
            notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        assert notificationManager != null;
        // Posts the ongoing notification and keeps the service in the foreground while the toolbar
        // is shown.
        startForeground(908114, notificationBuilder.build());

        // If the process is killed, the system restarts the service and redelivers the last
        // intent.
        return Service.START_REDELIVER_INTENT;
    }


    Runnable idleRunnable = new Runnable() {
        @Override
        public void run() {

        }
    };

    /**
     * On a touch down, the listener records the raw touch point. Moves
     * shift the window by the raw delta since the last point that moved it, once that delta
     * reaches 5 px.
     */
    private View.OnTouchListener dragListener = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new gesture starts with no pending movement.
                    dragging = false;

                    touchRawX = event.getRawX();
                    touchRawY = event.getRawY();
                    break;

                // An up with dragging false comes after a tap or after a move that shifted the
                // window, and is consumed here. With dragging true, the last move left a delta
                // under 5 px unapplied. With no break, the up falls into the move handling, so the
                // finger's final position can still shift the window.
                case MotionEvent.ACTION_UP:
                    if (dragging == false){
                        handler.removeCallbacks(idleRunnable);
                        return true;
                    } else {
                        handler.removeCallbacks(idleRunnable);
                    }
                case MotionEvent.ACTION_MOVE:
                    // Set before the threshold check, so it stays true when a move is too small to
                    // apply.
                    dragging = true;
                    // The movement since the touch down or since the last point that moved the
                    // window.
                    int moveX = (int) ((int) event.getRawX() - touchRawX);
                    int moveY = (int) ((int) event.getRawY() - touchRawY);

                    // Example: down at raw x 100.7, move to 106.2. (int)106.2 is 106, minus 100.7
                    // gives 5.3, which truncates to 5, meets the threshold and shifts the window 5
                    // px. A move to 105.4 gives 4, is skipped, and keeps the old reference point.
                    if ((Math.abs(moveX) < 5 && Math.abs(moveY) < 5))
                        break;

                    // After a move the reference point is truncated to whole pixels, unlike the
                    // raw floats stored on touch down.
                    touchRawX = (int) event.getRawX();
                    touchRawY = (int) event.getRawY();

                    // Only single-finger gestures move the window. With more pointers the
                    // reference point still advances, but the window stays put.
                    if (event.getPointerCount() == 1){
                        dragging = false;

                        layoutParams.x +=  moveX;
                        layoutParams.y += moveY;

                        // After quit, overlayView is null and the window is gone, so it is updated
                        // only while still attached.
                        if (overlayView != null) {
                            windowManager.updateViewLayout(overlayView, layoutParams);
                        }
                    }
            }
            // Every event is consumed, so the tool layout handles the whole gesture itself.
            return true;
        }


    };
}
