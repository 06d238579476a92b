package com.app.enjoyscreenshot.capture.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.app.enjoyscreenshot.capture.R;
import com.app.enjoyscreenshot.capture.help.AesStringCipher;
import com.app.enjoyscreenshot.capture.help.AesTextDecryptor;
import com.app.enjoyscreenshot.capture.help.NetworkChecker;
import com.app.enjoyscreenshot.capture.help.SignatureHasher;
import com.scottyab.rootbeer.RootBeer;

import fc.info.appdata.Utils;

import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    /**
     * This code identifies the overlay-permission settings screen result in onActivityResult. Any
     * other request code is ignored there.
     */
    public static int overlayRequestCode = 5469;
    SharedPreferences preferences;
    boolean networkConnected;
    NetworkChecker networkChecker;
    /**
     * Names accumulate across calls and are never cleared. Each call to isVpnActive appends every
     * interface that is up at that moment.
     */
    List<String> interfaceNames = new ArrayList<String>();
    /** Carries the delayed opening of the main screen, dropped if this screen is closed first. */
    final Handler handler = new Handler();

    private void showDialog(String message, DialogInterface.OnClickListener okListener){
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", okListener)
                .create()
                .show();
    }

    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            // GET_ACTIVITIES only affects what extra data is returned. Presence is decided by
            // whether NameNotFoundException is thrown.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The key is the app's computed signature hash. Any failure, including a wrong key, is logged
     * and returns null, so callers must handle null.
     */
    public String decodeConfig(String updated_json){

        try{
            SignatureHasher s = new SignatureHasher(this);
            String key = s.computeSignatureHash();

            String decrypted = AesTextDecryptor.decrypt(key, updated_json);

            return decrypted;
        }catch (Exception ex){
            ex.printStackTrace();
            return null;
        }
    }

    public void showAlert(Context context, String title, String message, Boolean isSuccess){
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setCancelable(false);
        alert.setNegativeButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Dismissing the dialog also closes the splash screen. The title and isSuccess
                // arguments do not change this.
                finish();
                return;
            }
        });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    public void checkAndNavigate(){
        // Overlay permission is a runtime setting only from API 23 (above 22). Older versions skip
        // straight to the checks.
        if (Build.VERSION.SDK_INT > 22) {
            if (!Settings.canDrawOverlays(this)) {
                showDialog("You need to grant access to app show things on top of other apps", new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivityForResult(
                                new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())),
                                overlayRequestCode);
                    }});
                // The flow pauses here and resumes in onActivityResult once the user returns from
                // the settings screen.
                return;
            }else{
                networkChecker = new NetworkChecker(getApplicationContext());
                networkConnected = networkChecker.isConnected();

                // Without a network on a non-rooted device without "tun0", the ad ids are
                // cleared to empty strings. The main screen opens after a 3000 ms delay, and
                // PreviewActivity then hides its banner.
                if(!networkConnected){
                    RootBeer rootBeer = new RootBeer(this);

                    isVpnActive();

                    // isVpnActive is called only for its side effect of filling interfaceNames.
                    // The presence of "tun0" among the up interfaces blocks the app.
                    if(!rootBeer.isRooted() && !interfaceNames.contains("tun0")){
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {

                                final SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("Banner_Ad_Id", "");
                                editor.putString("Full_Ad_Id", "");
                                editor.commit();

                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                startActivity(intent);
                                finish();
                                return;
                            }
                        };
                        handler.postDelayed(runnable, 3000);
                        // This return skips the unsupported dialog. Reaching showUnsupportedDialog
                        // means the device is rooted or "tun0" is up.
                        return;
                    }
                }else{
                    RootBeer rootBeer = new RootBeer(this);

                    isVpnActive();

                    if(!rootBeer.isRooted() && !interfaceNames.contains("tun0")){
                        // When the check passes on an acceptable device, ad ids are fetched from
                        // the server instead of being cleared.
                        fetchAdIds();
                        return;
                    }
                }

                showUnsupportedDialog();
            }
        }
        else {
            // The same decision tree as above, run directly when there is no overlay permission to
            // request.
            networkChecker = new NetworkChecker(getApplicationContext());
            networkConnected = networkChecker.isConnected();

            if(!networkConnected){
                RootBeer rootBeer = new RootBeer(this);

                isVpnActive();

                if(!rootBeer.isRooted() && !interfaceNames.contains("tun0")){
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {

                            final SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("Banner_Ad_Id", "");
                            editor.putString("Full_Ad_Id", "");
                            editor.commit();

                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(intent);
                            finish();
                            return;
                        }
                    };
                    handler.postDelayed(runnable, 3000);
                    return;
                }
            }else{
                RootBeer rootBeer = new RootBeer(this);

                isVpnActive();

                if(!rootBeer.isRooted() && !interfaceNames.contains("tun0")){
                    fetchAdIds();
                    return;
                }
            }

            showUnsupportedDialog();
        }
    }

    protected void fetchAdIds(){
        try {

            // Creates the request queue used to send the POST below.
            RequestQueue queue = Volley.newRequestQueue(this);

            // The endpoint URL is stored encrypted and decrypted with the signature-hash key. A
            // null result still reaches the request constructor.
            String URL = decodeConfig(Utils.GetAdmobData());
            final JSONObject json;

            json = new JSONObject();
            json.put("Id", getResources().getString(R.string.Id));
            json.put("AppUniqueId", getResources().getString(R.string.AppUniqueId));
            // The body is JSON holding the app's Id and AppUniqueId resources, encrypted before
            // sending.
            final String mRequestBody = AesStringCipher.encrypt(this, json.toString());

            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse( String response) {
                            try {
                                // The response is decrypted with the same cipher. A missing key or
                                // a failed decryption falls into the catch and shows the
                                // connection error.
                                JSONObject jsonObject = new JSONObject(AesStringCipher.decrypt(SplashActivity.this, response));

                                final String interstitial = jsonObject.getString("Interstitial");
                                final String banner = jsonObject.getString("Banner");
                                final Boolean status = jsonObject.getBoolean("Status");
                                final String message = jsonObject.getString("Message");

                                // Only a true Status stores the returned ids and opens the main
                                // screen. Otherwise the server's Message is shown and the dialog
                                // closes this screen.
                                if(status){
                                    final SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("Banner_Ad_Id", banner);
                                    editor.putString("Full_Ad_Id", interstitial);
                                    editor.commit();

                                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                                else{
                                    showAlert(SplashActivity.this, "", message, false);
                                }

                            } catch (Exception e){
                                e.printStackTrace();
                                showAlert(SplashActivity.this, "Error", "Please check your Internet connection", false);
                            }
                            return;
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            showAlert(SplashActivity.this, "Error", "Please check your Internet connection", false);
                            return;
                        }
                    }) {

                @Override
                public byte[] getBody() {
                    try {
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        return null;
                    }
                }
            };

            //Make the request
            queue.add(stringRequest);
        }
        catch (JSONException e){
            e.printStackTrace();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @SuppressLint("LongLogTag")
    public boolean isVpnActive(){
        try{
            // Any error while listing interfaces is swallowed, leaving the list as it was.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (intf.isUp()) interfaceNames.add(intf.getName());
            }
        }
        catch (Exception ex){
        }
        return interfaceNames.contains("tun0");
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results from other requests are ignored.
        if (requestCode != overlayRequestCode) return;

        // After returning from settings, the permission is checked again. Granted runs the same
        // checks as checkAndNavigate. Denied shows a toast and closes the screen.
        if (Settings.canDrawOverlays(this)) {
            networkChecker = new NetworkChecker(getApplicationContext());
            networkConnected = networkChecker.isConnected();

            if(!networkConnected){
                RootBeer rootBeer = new RootBeer(this);

                isVpnActive();

                if(!rootBeer.isRooted() && !interfaceNames.contains("tun0")){
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {

                            final SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("Banner_Ad_Id", "");
                            editor.putString("Full_Ad_Id", "");
                            editor.commit();

                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(intent);
                            finish();
                            return;
                        }
                    };
                    handler.postDelayed(runnable, 3000);
                    return;
                }
            }else{
                RootBeer rootBeer = new RootBeer(this);

                isVpnActive();

                if(!rootBeer.isRooted() && !interfaceNames.contains("tun0")){
                    fetchAdIds();
                    return;
                }
            }

            showUnsupportedDialog();
        } else {//Permission is not available
            Toast.makeText(this, "Permission Denied, Please allow to proceed !", Toast.LENGTH_SHORT).show();
            finish();
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Devices below API 21 only see a dialog. preferences stays unset and checkAndNavigate
        // never runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            final AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
            alertbox.setTitle(getResources().getString(R.string.app_name));
            alertbox.setMessage("Application Not Supported in this Device.");
            alertbox.setCancelable(false);
            alertbox.setNegativeButton("Okay",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.cancel();
                    finish();
                    return;
                }
            });

            AlertDialog alertDialog = alertbox.create();
            alertDialog.show();

            return;
        }
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            preferences = getSharedPreferences("myprefadmob", Context.MODE_PRIVATE);

            networkChecker = new NetworkChecker(getApplicationContext());
            networkConnected = networkChecker.isConnected();

            // Launch extras are stored only when this package is installed and the intent carries
            // "RegisterId". Otherwise all four values are reset to 0 or an empty string, so stale
            // values never persist.
            if (isPackageInstalled("com.dailytaskapp")) {
                Intent i = getIntent();

                //Get Data in Bundle extras
                if(i.hasExtra("RegisterId")){
                    final SharedPreferences.Editor editor = preferences.edit();
                    // Missing int extras default to 0. A missing "UniqueId" is stored as null.
                    editor.putInt("RegisterId", i.getIntExtra("RegisterId", 0));
                    editor.putInt("DeviceId", i.getIntExtra("DeviceId", 0));
                    editor.putString("UniqueId", i.getStringExtra("UniqueId"));
                    editor.putInt("OfferId", i.getIntExtra("OfferId", 0));
                    editor.commit();
                }
                else {
                    final SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("RegisterId", 0);
                    editor.putInt("DeviceId", 0);
                    editor.putString("UniqueId", "");
                    editor.putInt("OfferId", 0);
                    editor.commit();
                }

            }
            else {
                final SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("RegisterId", 0);
                editor.putInt("DeviceId", 0);
                editor.putString("UniqueId", "");
                editor.putInt("OfferId", 0);
                editor.commit();
            }

            // Runs after preferences is assigned, because both the delayed clear and fetchAdIds
            // write to it.
            checkAndNavigate();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    public void showUnsupportedDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage("Application Not Supported in this Device." )
                .setCancelable(false)
                .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                        // finishAffinity closes every activity in this task, not only the splash
                        // screen.
                        finishAffinity();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
