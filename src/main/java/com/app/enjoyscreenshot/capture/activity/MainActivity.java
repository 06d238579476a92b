package com.app.enjoyscreenshot.capture.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.enjoyscreenshot.capture.R;
import com.app.enjoyscreenshot.capture.help.AppController;
import com.app.enjoyscreenshot.capture.help.PermissionHelper;
import com.app.enjoyscreenshot.capture.service.BaseService;

/**
 * Main screen: asks for screen capture and starts the floating toolbar, opens the gallery, and
 * keeps the toolbar colour ("bgcolor" 0-4 in "myprefadmob") that BaseService reads.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Request codes keep the permission reply and the capture reply apart.
     */
    private static final int REQUEST_STORAGE = 1;
    private static final int REQUEST_SCREEN_CAPTURE = 2;
    private static final String[] STORAGE_PERMISSION = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /** Radio buttons in "bgcolor" order: 0 orange, 1 primary, 2 red, 3 black, 4 green. */
    private static final int[] COLOUR_BUTTONS = {R.id.rb_orange, R.id.rb_primary, R.id.rb_red, R.id.rb_black, R.id.rb_green};

    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The screen is locked to portrait whatever the device rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        prefs = getSharedPreferences("myprefadmob", Context.MODE_PRIVATE);

        // The request is only made, not awaited: the screen stays usable whether the permission is
        // granted or refused.
        if (PermissionHelper.isPermissionDenied(STORAGE_PERMISSION)) {
            PermissionHelper.requestPermissions(this, STORAGE_PERMISSION, REQUEST_STORAGE);
        }

        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                // The manager is stored before the request starts, so it is already set when the
                // reply comes back.
                AppController.setMediaProjectionManager(manager);
                startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_SCREEN_CAPTURE);
            }
        });

        findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ThumbnailActivity.class));
            }
        });

        RadioGroup colours = (RadioGroup) findViewById(R.id.rg_colour);
        ((RadioButton) findViewById(COLOUR_BUTTONS[prefs.getInt("bgcolor", 0)])).setChecked(true);
        colours.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < COLOUR_BUTTONS.length; i++) {
                    if (COLOUR_BUTTONS[i] == checkedId) {
                        // commit() writes at once, so a toolbar started right after the tap
                        // already finds the new value.
                        prefs.edit().putInt("bgcolor", i).commit();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refused or cancelled capture starts nothing.
        if (requestCode == REQUEST_SCREEN_CAPTURE && resultCode == Activity.RESULT_OK) {
            // Both values are stored before startService, so they are in place when the service
            // starts.
            AppController.setResultCode(resultCode);
            AppController.setResultData(data);
            startService(new Intent(this, BaseService.class));
        }
    }
}
