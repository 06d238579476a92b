package fc.info.appdata;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.app.enjoyscreenshot.capture.R;
import com.app.enjoyscreenshot.capture.help.AesStringCipher;
import com.app.enjoyscreenshot.capture.help.AesTextDecryptor;
import com.app.enjoyscreenshot.capture.help.SignatureHasher;
import com.b.a.a.a_2;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import fc.info.appdata.text.MyButton_lato_bold;
import fc.info.appdata.text.MyTextView_lato_bold;
import fc.info.appdata.text.MyTextView_lato_medium;
import fc.info.appdata.text.MyTextView_lato_semiBold;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class OpenOfferActivity extends AppCompatActivity {
    String adId, adType;
    private InterstitialAd interstitialAd;
    Boolean returnedFromBrowser = false, offerVerified;
    String firstRun;

    int registerId, deviceId, offerId;
    String uniqueId, countryCode;

    ImageView overlayAdImage;
    ProgressBar progressBar;
    SharedPreferences prefs;
    MyButton_lato_bold openTaskButton;
    MyTextView_lato_bold mainText;
    MyTextView_lato_semiBold instructionText1;
    MyTextView_lato_semiBold instructionText2;
    MyTextView_lato_semiBold instructionText3;
    MyTextView_lato_medium languageToggle;

    MyTextView_lato_bold headerText;
    AdView bannerAd;
    LinearLayout mainLayout, adContainer;
    Handler handler = new Handler();
    boolean uploadEnabled = false;
    boolean isStopped;
    File screenshotFile = null;
    CountDownTimer hintTimer;
    long countdownMillis = 10000;
    a_2 countdownNotice10, countdownNotice9, countdownNotice8, countdownNotice7, countdownNotice6, countdownNotice5,
            countdownNotice4, successNotice, installNotice, installNoticeAlt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_openoffer);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        isStopped=false;

        prefs = getSharedPreferences("myprefadmob", MODE_PRIVATE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Use the toolbar as the action bar
        setSupportActionBar(toolbar);

        // Setting the title for Action Bar
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressBar.setVisibility(View.VISIBLE);

        offerVerified = false;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("status", offerVerified);
        editor.commit();

        firstRun = prefs.getString("first", "");
        overlayAdImage = (ImageView) findViewById(R.id.Image_overlayadview);

        overlayAdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Dialog dialog = new Dialog(OpenOfferActivity.this);
                dialog.setContentView(R.layout.act_dialog_general);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.show();

                MyTextView_lato_bold tv_header = (MyTextView_lato_bold)dialog.findViewById(R.id.title_dialog);
                tv_header.setVisibility(View.VISIBLE);
                tv_header.setText("Daily Tasks");

                MyTextView_lato_bold message = (MyTextView_lato_bold)dialog.findViewById(R.id.message);
                message.setText("Please wait for few seconds till offer is loaded successfully.");
                MyButton_lato_bold button = (MyButton_lato_bold)dialog.findViewById(R.id.btn_continue);
                button.setText("Okay");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        mainLayout = (LinearLayout) findViewById(R.id.linear_Layout_main);

        openTaskButton = (MyButton_lato_bold) findViewById(R.id.btn_opentask);
        mainText = (MyTextView_lato_bold) findViewById(R.id.txt_main);
        instructionText1 = (MyTextView_lato_semiBold) findViewById(R.id.txt_main1);
        instructionText2 = (MyTextView_lato_semiBold) findViewById(R.id.txt_main2);
        instructionText3 = (MyTextView_lato_semiBold) findViewById(R.id.txt_main3);
        languageToggle = (MyTextView_lato_medium) findViewById(R.id.txt_select_language);
        headerText = (MyTextView_lato_bold) findViewById(R.id.HeaderText);

        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressBar.setVisibility(View.VISIBLE);

        Intent bundle = getIntent();
        if (isPackageInstalled("com.dailytaskapp") && bundle.hasExtra("RegisterId")) {

            registerId = bundle.getIntExtra("RegisterId", 0);
            deviceId = bundle.getIntExtra("DeviceId", 0);
            uniqueId = bundle.getStringExtra("UniqueId");
            offerId = bundle.getIntExtra("OfferId", 0);
            countryCode = bundle.getStringExtra("CountryCode");
            adId = bundle.getStringExtra("AId");
        } else {

            registerId = 0;
            deviceId = 0;
            offerId = 0;
            uniqueId = "";
            countryCode = "";
            adId = "";
        }

        initAdType();

        showEnglishInstructions();

        if(countryCode.equals("IN"))
        {
            languageToggle.setVisibility(View.VISIBLE);
        }
        //Toggle View
        languageToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (languageToggle.getText().toString().contains("English")) {
                    showEnglishInstructions();
                } else {
                    showHindiInstructions();
                }
            }
        });
    }

    //Display English Text
    private void showEnglishInstructions() {
        mainText.setText("Follow below instructions and finish task");
        instructionText1.setText("1. If you are asked to open website, 100 coins credited to your wallet after you open website.");
        instructionText2.setText("2. If you are asked to install app, 200 coins credited to your wallet after you install and open app.");
        instructionText3.setText("If you dont install app OR uninstall app before 5 days, your performance score will be affected.");
        languageToggle.setText("\u0939\u093f\u0902\u0926\u0940 \u092e\u0947\u0902 \u092a\u0922\u093c\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u0915\u094d\u0932\u093f\u0915 \u0915\u0930\u0947\u0902");
    }

    //Display Hindi Text
    private void showHindiInstructions() {
        mainText.setText("\u0928\u0940\u091a\u0947 \u0926\u093f\u090f \u0917\u090f \u0938\u0942\u091a\u0928\u093e\u0913\u0902 \u0915\u093e \u092a\u093e\u0932\u0928 \u0915\u0930\u0947\u0902 \u0914\u0930 \u091f\u093e\u0938\u094d\u0915  \u092a\u0942\u0930\u093e \u0915\u0930\u0947\u0902\u0964");
        instructionText1.setText("1.\u092f\u0926\u093f \u0906\u092a\u0915\u094b \u0935\u0947\u092c\u0938\u093e\u0907\u091f \u0916\u094b\u0932\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u0915\u0939\u093e \u091c\u093e\u0924\u093e \u0939\u0948, \u0924\u094b \u0935\u0947\u092c\u0938\u093e\u0907\u091f \u0916\u094b\u0932\u0928\u0947 \u0915\u0947 \u092c\u093e\u0926 \u0906\u092a\u0915\u0947 \u0935\u0949\u0932\u0947\u091f \u092e\u0947\u0902 100 coins  \u091c\u092e\u093e \u0915\u093f\u090f \u091c\u093e\u090f\u0902\u0917\u0947\u0964");
        instructionText2.setText("2.\u092f\u0926\u093f \u0906\u092a\u0915\u094b \u090f\u092a\u094d\u0932\u0940\u0915\u0947\u0936\u0928 \u0907\u0902\u0938\u094d\u091f\u0949\u0932 \u0915\u0930\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u0915\u0939\u093e \u091c\u093e\u0924\u093e \u0939\u0948, \u0924\u094b \u090f\u092a\u094d\u0932\u0940\u0915\u0947\u0936\u0928 \u0907\u0902\u0938\u094d\u091f\u0949\u0932 \u0915\u0930\u0915\u0947 \u0916\u094b\u0932\u0928\u0947 \u0915\u0947 \u092c\u093e\u0926 \u0906\u092a\u0915\u0947 \u0935\u0949\u0932\u0947\u091f \u092e\u0947\u0902 200 coins \u091c\u092e\u093e \u0915\u093f\u090f \u091c\u093e\u090f\u0902\u0917\u0947\u0964");
        instructionText3.setText("\u092f\u0926\u093f \u0906\u092a \u090f\u092a\u094d\u0932\u0940\u0915\u0947\u0936\u0928 \u0907\u0902\u0938\u094d\u091f\u0949\u0932 \u0928\u0939\u0940\u0902 \u0915\u0930\u0947\u0902\u0917\u0947 \u092f\u093e \u0907\u0928\u0938\u094d\u091f\u0949\u0932 \u0915\u0930\u0928\u0947 \u0915\u0947 \u092c\u093e\u0926 5 \u0926\u093f\u0928\u094b\u0902 \u0938\u0947 \u092a\u0939\u0932\u0947 \u090f\u092a\u094d\u0932\u0940\u0915\u0947\u0936\u0928 \u0915\u094b \u095e\u094b\u0928 \u0938\u0947 \u0939\u091f\u093e\u090f\u0902\u0917\u0947  (\u0905\u0928\u0907\u0902\u0938\u094d\u091f\u093e\u0932)  \u0924\u094b \u0906\u092a\u0915\u0947 perfomance score \u092e\u0947\u0902  \u0917\u093f\u0930\u093e\u0935\u091f \u0906\u090f\u0917\u0940\u0964");
        languageToggle.setText("Click to read in English");
    }

    //Load the banner ad, flagging whether one was shown recently
    private void scheduleBannerCheck() {

        SharedPreferences prefs = getSharedPreferences("myprefadmob", MODE_PRIVATE);
        final String lastAdTiming = prefs.getString("last_banner_timing", "0");
        final long lastMilliTime = Long.valueOf(lastAdTiming);
        final long nowMilliTime = System.currentTimeMillis();

        if (lastMilliTime != 0 && ((nowMilliTime - lastMilliTime) <= 100000)) {
            loadBannerAd(true);
        } else {
            loadBannerAd(false);
        }
    }

    //load Interstitial Add
    private void loadInterstitialAd() {

        final String Ad_Id = prefs.getString("Ad_Id", "");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(Ad_Id);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice(" ")
                .build();

        // Load the interstitial ad.
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLeftApplication() {
                Intent i = new Intent();
                i.setComponent(new ComponentName("com.dailytaskapp", "com.dailytaskapp.service.NotifyService"));
                startService(i);
                final String currentMilliTime = Long.toString(System.currentTimeMillis());
                SharedPreferences prefs = getSharedPreferences("myprefadmob", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("last_interstial_timing", currentMilliTime);
                editor.commit();

                mainLayout.setVisibility(View.VISIBLE);
                editor = prefs.edit();
                editor.putBoolean("isComeBackToBrowser", true);
                editor.commit();
                Handler handler = new Handler(getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        createCountdownNotices();
                    }
                });

                OpenOfferActivity.this.handler.postDelayed(new Runnable() {
                    public void run() {
                        System.exit(0);
                    }
                }, 30000);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

                progressBar.setVisibility(View.INVISIBLE);
                final Dialog dialog = new Dialog(OpenOfferActivity.this);
                dialog.setContentView(R.layout.act_dialog_general);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.show();

                MyTextView_lato_bold tv_header = (MyTextView_lato_bold)dialog.findViewById(R.id.title_dialog);
                tv_header.setVisibility(View.VISIBLE);
                tv_header.setText("Daily Tasks");

                MyTextView_lato_bold message = (MyTextView_lato_bold)dialog.findViewById(R.id.message);
                message.setText("Please try again..!!");
                MyButton_lato_bold button = (MyButton_lato_bold)dialog.findViewById(R.id.btn_continue);
                button.setText("Okay");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }

            @Override
            public void onAdLoaded() {
                if (!offerVerified) {

                    requestImpressionStatus();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                cancelCountdownNotices();
                handler.removeCallbacksAndMessages(null);
                mainLayout.setVisibility(View.INVISIBLE);
                final Dialog dialog = new Dialog(OpenOfferActivity.this);
                dialog.setContentView(R.layout.act_dialog_general);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.show();

                MyTextView_lato_bold tv_header = (MyTextView_lato_bold)dialog.findViewById(R.id.title_dialog);
                tv_header.setVisibility(View.VISIBLE);
                tv_header.setText("Daily Tasks");

                MyTextView_lato_bold message = (MyTextView_lato_bold)dialog.findViewById(R.id.message);
                message.setText("You come back early. This means You might not completed task. Try again.");
                MyButton_lato_bold button = (MyButton_lato_bold)dialog.findViewById(R.id.btn_continue);
                button.setText("Okay");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        SharedPreferences prefs = getSharedPreferences("myprefadmob", MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("isComeBackToBrowser", false);
                        editor.putString("last_interstial_timing", "0");
                        editor.commit();
                        finishAffinity();
                    }
                });
            }
        });
    }

    private void createCountdownNotices() {

        countdownNotice10 = new a_2(this);
        countdownNotice10.b(a_2.f);
        countdownNotice10.a(a_2.b);
        countdownNotice10.c(0);
        countdownNotice10.a("Task is opening. Wait for 10 seconds.", a_2.j);

        countdownNotice9 = new a_2(this);
        countdownNotice9.b(a_2.f);
        countdownNotice9.a(a_2.b);
        countdownNotice9.c(0);
        countdownNotice9.a("Task is opening. Wait for 9 seconds.", a_2.j);

        countdownNotice8 = new a_2(this);
        countdownNotice8.b(a_2.f);
        countdownNotice8.a(a_2.b);
        countdownNotice8.c(0);
        countdownNotice8.a("Task is opening. Wait for 8 seconds.", a_2.j);

        countdownNotice7 = new a_2(this);
        countdownNotice7.b(a_2.f);
        countdownNotice7.a(a_2.b);
        countdownNotice7.c(0);
        countdownNotice7.a("Task is opening. Wait for 7 seconds.", a_2.j);

        countdownNotice6 = new a_2(this);
        countdownNotice6.b(a_2.f);
        countdownNotice6.a(a_2.b);
        countdownNotice6.c(0);
        countdownNotice6.a("Task is opening. Wait for 6 seconds.", a_2.j);

        countdownNotice5 = new a_2(this);
        countdownNotice5.b(a_2.f);
        countdownNotice5.a(a_2.b);
        countdownNotice5.c(0);
        countdownNotice5.a("Task is opening. Wait for 5 seconds.", a_2.j);

        countdownNotice4 = new a_2(this);
        countdownNotice4.b(a_2.f);
        countdownNotice4.a(a_2.b);
        countdownNotice4.c(0);
        countdownNotice4.a("Task is opening. Wait for 4 seconds.", a_2.j);

        successNotice = new a_2(this);
        successNotice.b(a_2.f);
        successNotice.a(a_2.b);
        successNotice.c(0);
        successNotice.a("SUCCESS", a_2.g);

        installNotice = new a_2(this);
        installNotice.b(a_2.f);
        installNotice.a(a_2.b);
        installNotice.c(0);
        installNotice.a("You must install this application to get coins and improve performance score.", a_2.j);

        installNoticeAlt = new a_2(this);
        installNoticeAlt.b(a_2.f);
        installNoticeAlt.a(a_2.b);
        installNoticeAlt.c(0);
        installNoticeAlt.a("You must install this application to get coins and improve performance score.", a_2.j);
    }

    private void saveCapture(CaptureMode mode) {
        Bitmap pictureBitmap = null;
        switch (mode) {
            case CUSTOM:
                pictureBitmap = ScreenshotHelper.captureView(adContainer);
                break;
        }

        if (pictureBitmap != null) {
            File imageFile = ScreenshotHelper.getStorageDir(this);
            screenshotFile = ScreenshotHelper.saveBitmap(pictureBitmap, "ss" + mode + ".jpg", imageFile);
        } else {
            requestPointAbout();
        }
    }

    private void uploadScreenshot() {
        progressBar.setVisibility(View.VISIBLE);
        String packageName = getPackageName();

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
                        // Send the request with a "Connection: close" header
                        return chain.proceed(chain.request().newBuilder()
                                .addHeader("Connection", "close")
                                .build());
                    }
                })
                .build();

        AndroidNetworking.upload(decryptValue(Utils.MediaUpload()))
                .addMultipartFile("image", screenshotFile)
                .addMultipartParameter("RegisterId", String.valueOf(registerId))
                .addMultipartParameter("DeviceId", String.valueOf(deviceId))
                .addMultipartParameter("OfferId", String.valueOf(offerId))
                .addMultipartParameter("UniqueId", uniqueId)
                .addMultipartParameter("PackageName", packageName)
                .setPriority(Priority.HIGH)
                .setOkHttpClient(client)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onError(ANError error) {
                        progressBar.setVisibility(View.INVISIBLE);
                        final Dialog dialog = new Dialog(OpenOfferActivity.this);
                        dialog.setContentView(R.layout.act_dialog_general);
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog.show();

                        MyTextView_lato_bold tv_header = (MyTextView_lato_bold)dialog.findViewById(R.id.title_dialog);
                        tv_header.setVisibility(View.VISIBLE);
                        tv_header.setText("Error");

                        MyTextView_lato_bold message = (MyTextView_lato_bold)dialog.findViewById(R.id.message);
                        message.setText("Please check your Internet connection!!");
                        MyButton_lato_bold button = (MyButton_lato_bold)dialog.findViewById(R.id.btn_continue);
                        button.setText("Okay");
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String status = response.getString("Status");
                            if (status.equals("true")) {
                                progressBar.setVisibility(View.INVISIBLE);
                                final Dialog dialog = new Dialog(OpenOfferActivity.this);
                                dialog.setContentView(R.layout.act_dialog_general);
                                dialog.setCancelable(false);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                dialog.show();

                                MyTextView_lato_bold tv_header = (MyTextView_lato_bold)dialog.findViewById(R.id.title_dialog);
                                tv_header.setVisibility(View.VISIBLE);
                                tv_header.setText("Daily Tasks");

                                MyTextView_lato_bold message = (MyTextView_lato_bold)dialog.findViewById(R.id.message);
                                message.setText("100 Coins have credited to your wallet.");
                                MyButton_lato_bold button = (MyButton_lato_bold)dialog.findViewById(R.id.btn_continue);
                                button.setText("Okay");
                                button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SharedPreferences prefs = getSharedPreferences("myprefadmob", MODE_PRIVATE);
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putBoolean("isComeBackToBrowser", false);
                                        editor.putString("last_interstial_timing", "0");
                                        editor.commit();
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                            } else {
                                progressBar.setVisibility(View.INVISIBLE);
                                final Dialog dialog = new Dialog(OpenOfferActivity.this);
                                dialog.setContentView(R.layout.act_dialog_general);
                                dialog.setCancelable(false);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                dialog.show();

                                MyTextView_lato_bold tv_header = (MyTextView_lato_bold)dialog.findViewById(R.id.title_dialog);
                                tv_header.setVisibility(View.VISIBLE);
                                tv_header.setText("Daily Tasks");

                                MyTextView_lato_bold message = (MyTextView_lato_bold)dialog.findViewById(R.id.message);
                                message.setText("Please try again..!!");
                                MyButton_lato_bold button = (MyButton_lato_bold)dialog.findViewById(R.id.btn_continue);
                                button.setText("Okay");
                                button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SharedPreferences prefs = getSharedPreferences("myprefadmob", MODE_PRIVATE);
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putBoolean("isComeBackToBrowser", false);
                                        editor.putString("last_interstial_timing", "0");
                                        editor.commit();
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    public String decryptValue(String value) {

        try {

            SignatureHasher hasher = new SignatureHasher(OpenOfferActivity.this);
            String signature = hasher.computeSignatureHash();

            return AesTextDecryptor.decrypt(signature, value);
        } catch (Exception ex) {

            ex.printStackTrace();
        }

        return null;
    }

    public void loadBannerAd(boolean isCached) {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("")
                .build();

        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                Intent i = new Intent();
                i.setComponent(new ComponentName("com.dailytaskapp", "com.dailytaskapp.service.NotifyService"));
                startService(i);
                final String currentMilliTime = Long.toString(System.currentTimeMillis());
                SharedPreferences prefs = getSharedPreferences("myprefadmob", MODE_PRIVATE);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("isComeBackToBrowser", true);
                editor.putString("last_interstial_timing", currentMilliTime);
                editor.commit();

                if (uploadEnabled) {
                    saveCapture(CaptureMode.CUSTOM);
                }
                Handler handler = new Handler(getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        createCountdownNotices();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                progressBar.setVisibility(View.INVISIBLE);
                final Dialog dialog = new Dialog(OpenOfferActivity.this);
                dialog.setContentView(R.layout.act_dialog_general);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.show();

                MyTextView_lato_bold tv_header = (MyTextView_lato_bold)dialog.findViewById(R.id.title_dialog);
                tv_header.setVisibility(View.VISIBLE);
                tv_header.setText("Daily Tasks");

                MyTextView_lato_bold message = (MyTextView_lato_bold)dialog.findViewById(R.id.message);
                message.setText("Please try again..!!");
                MyButton_lato_bold button = (MyButton_lato_bold)dialog.findViewById(R.id.btn_continue);
                button.setText("Okay");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }

            @Override
            public void onAdLoaded() {
                if (!offerVerified) {

                    requestImpressionStatus();
                }
                if (!firstRun.equals("yes")) {

                    startHintTimer();

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("first", "yes");
                    editor.apply();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                if (prefs.getBoolean("isComeBackToBrowser", false)) {
                    int n = prefs.getInt("myNum", 0);
                    mainLayout.setVisibility(View.INVISIBLE);
                    final String lastAdTiming = prefs.getString("last_interstial_timing", "0");
                    final long lastMilliTime = Long.valueOf(lastAdTiming);
                    final long nowMilliTime = System.currentTimeMillis();

                    if ((nowMilliTime - lastMilliTime) > 30000 || lastMilliTime == 0) {

                        if (uploadEnabled && screenshotFile != null) {
                            uploadScreenshot();
                        } else {
                            requestPointAbout();
                        }
                    } else {

                        cancelCountdownNotices();
                        final Dialog dialog = new Dialog(OpenOfferActivity.this);
                        dialog.setContentView(R.layout.act_dialog_general);
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog.show();

                        MyTextView_lato_bold tv_header = (MyTextView_lato_bold)dialog.findViewById(R.id.title_dialog);
                        tv_header.setVisibility(View.VISIBLE);
                        tv_header.setText("Daily Tasks");

                        MyTextView_lato_bold message = (MyTextView_lato_bold)dialog.findViewById(R.id.message);
                        message.setText("You come back early. This means You might not completed task. Try again.");
                        MyButton_lato_bold button = (MyButton_lato_bold)dialog.findViewById(R.id.btn_continue);
                        button.setText("Okay");
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                SharedPreferences prefs = getSharedPreferences("myprefadmob", MODE_PRIVATE);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putBoolean("isComeBackToBrowser", false);
                                editor.putString("last_interstial_timing", "0");
                                editor.commit();
                                finishAffinity();
                            }
                        });
                    }
                } else {

                    final Dialog dialog = new Dialog(OpenOfferActivity.this);
                    dialog.setContentView(R.layout.act_dialog_general);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.show();

                    MyTextView_lato_bold tv_header = (MyTextView_lato_bold)dialog.findViewById(R.id.title_dialog);
                    tv_header.setVisibility(View.VISIBLE);
                    tv_header.setText("Daily Tasks");

                    MyTextView_lato_bold message = (MyTextView_lato_bold)dialog.findViewById(R.id.message);
                    message.setText("You come back early. This means You might not completed task. Try again.");
                    MyButton_lato_bold button = (MyButton_lato_bold)dialog.findViewById(R.id.btn_continue);
                    button.setText("Okay");
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            SharedPreferences prefs = getSharedPreferences("myprefadmob", MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("isComeBackToBrowser", false);
                            editor.putString("last_interstial_timing", "0");
                            editor.commit();
                            finishAffinity();
                        }
                    });
                }
            }
        });
    }

    public void initAdType() {

        if (adId.startsWith("IA")) {
            adType = "IA";
            adId = adId.substring(2);
        } else if (adId.startsWith("BA")) {
            adType = "BA";
            adId = adId.substring(2);
        } else {
            adType = "";
        }

        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("Ad_Id", adId);
        editor.commit();

        returnedFromBrowser = prefs.getBoolean("isComeBackToBrowser", false);

        mainLayout.setVisibility(View.VISIBLE);
        if (adType.equals("IA")) {

            openTaskButton.setVisibility(View.INVISIBLE);
            // Check whether the user is returning from the opened task
            if (returnedFromBrowser) {
                int n = prefs.getInt("myNum", 0);
                mainLayout.setVisibility(View.INVISIBLE);

                final String lastAdTiming = prefs.getString("last_interstial_timing", "0");
                final long lastMilliTime = Long.valueOf(lastAdTiming);
                final long nowMilliTime = System.currentTimeMillis();

                if ((nowMilliTime - lastMilliTime) <= 30000 && lastMilliTime != 0) {
                    //came back early
                    cancelCountdownNotices();
                    handler.removeCallbacksAndMessages(null);
                    final Dialog dialog = new Dialog(OpenOfferActivity.this);
                    dialog.setContentView(R.layout.act_dialog_general);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.show();

                    MyTextView_lato_bold tv_header = (MyTextView_lato_bold)dialog.findViewById(R.id.title_dialog);
                    tv_header.setVisibility(View.VISIBLE);
                    tv_header.setText("Daily Tasks");

                    MyTextView_lato_bold message = (MyTextView_lato_bold)dialog.findViewById(R.id.message);
                    message.setText("You come back early. This means You might not completed task. Try again.");
                    MyButton_lato_bold button = (MyButton_lato_bold)dialog.findViewById(R.id.btn_continue);
                    button.setText("Okay");
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                            SharedPreferences prefs = getSharedPreferences("myprefadmob", MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("isComeBackToBrowser", false);
                            editor.putString("last_interstial_timing", "0");
                            editor.commit();
                            finishAffinity();
                        }
                    });
                } else {

                    //stayed away for more than 30 seconds
                    requestPointAbout();
                }
            } else {

                if (interstitialAd == null || !interstitialAd.isLoaded()) {
                    // load afresh
                    loadInterstitialAd();
                }
            }


        } else if (adType.equals("BA")) {
            openTaskButton.setVisibility(View.INVISIBLE);

            if (returnedFromBrowser) {
                SharedPreferences.Editor editor1 = prefs.edit();
                editor1.putBoolean("isComeBackToBrowser", false);

                editor1.putString("last_interstial_timing", "0");//reset the stored timing
                editor1.commit();
                adContainer = (LinearLayout) findViewById(R.id.adView);
                adContainer.setVisibility(View.VISIBLE);
                bannerAd = new AdView(this);
            } else {
                adContainer = (LinearLayout) findViewById(R.id.adView);
                adContainer.setVisibility(View.VISIBLE);
                bannerAd = new AdView(this);
            }

            final String Ad_Id = prefs.getString("Ad_Id", "");
            bannerAd.setAdSize(AdSize.BANNER);
            bannerAd.setAdUnitId(Ad_Id);

            adContainer.addView(bannerAd);

            scheduleBannerCheck();
        } else if (adType.equals("")) {

            MessageDialog msd = new MessageDialog(this, "Daily Tasks", "Something Wrong", "Okay", 1, 1);
            msd.requestWindowFeature(Window.FEATURE_NO_TITLE);
            msd.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            msd.setCancelable(false);
            msd.setCanceledOnTouchOutside(false);
            if(!isFinishing()) {
                msd.show();
            }
        }

    }

    protected void requestImpressionStatus() {

        try {
            final RequestQueue requestQueue = Volley.newRequestQueue(this);
            final String URL = decryptValue(Utils.GetImpression());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("RegisterId", registerId);
            jsonObject.put("DeviceId", deviceId);
            jsonObject.put("UniqueId", uniqueId);

            final String requestBody = AesStringCipher.encrypt(OpenOfferActivity.this, jsonObject.toString());

            final StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    try {

                        String decryptedResponse = AesStringCipher.decrypt(OpenOfferActivity.this, response);
                        JSONObject jsonObject = new JSONObject(decryptedResponse);
                        Boolean status = jsonObject.getBoolean("Status");

                        if (status) {
                            offerVerified = status;
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("status", offerVerified);
                            editor.commit();
                            progressBar.setVisibility(View.INVISIBLE);
                            if (adType.equals("IA")) {

                                openTaskButton.setVisibility(View.VISIBLE);//For IA Add, open button is displayed.
                                openTaskButton.setText("Open");
                                openTaskButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        interstitialAd.show();
                                    }
                                });
                            } else if (adType.equals("BA")) {
                                openTaskButton.setVisibility(View.INVISIBLE);
                                adContainer.setVisibility(View.VISIBLE);
                                uploadEnabled = jsonObject.getBoolean("IsUpload");
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.setVisibility(View.INVISIBLE);
                    MessageDialog msd = new MessageDialog(OpenOfferActivity.this, "Error", "Please check your Internet connection!!", "Okay", 1, 1);
                    msd.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    msd.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    msd.setCancelable(false);
                    msd.setCanceledOnTouchOutside(false);
                    msd.show();
                }
            }) {

                @Override
                public byte[] getBody() {

                    try {

                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {

                        return null;
                    }
                }
            };
            requestQueue.add(stringRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    public void startHintTimer() {
        hintTimer = new CountDownTimer(countdownMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                overlayAdImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                overlayAdImage.setVisibility(View.INVISIBLE);
            }
        }.start();
    }

    public void cancelCountdownNotices() {

        if (countdownNotice10 != null) {
            countdownNotice10.a();
        }
        if (countdownNotice9 != null) {
            countdownNotice9.a();
        }
        if (countdownNotice8 != null) {
            countdownNotice8.a();
        }
        if (countdownNotice7 != null) {
            countdownNotice7.a();
        }
        if (countdownNotice6 != null) {
            countdownNotice6.a();
        }
        if (countdownNotice5 != null) {
            countdownNotice5.a();
        }
        if (countdownNotice4 != null) {
            countdownNotice4.a();
        }
        if (successNotice != null) {
            successNotice.a();
        }
        if (installNotice != null) {
            installNotice.a();
        }
        if (installNoticeAlt != null) {
            installNoticeAlt.a();
        }
    }

    protected void requestPointAbout() {
        progressBar.setVisibility(View.VISIBLE);
        final String packageName = getPackageName();

        try {

            final RequestQueue requestQueue = Volley.newRequestQueue(this);
            final String URL = decryptValue(Utils.GetPointAbout());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("RegisterId", registerId);
            jsonObject.put("DeviceId", deviceId);
            jsonObject.put("UniqueId", uniqueId);
            jsonObject.put("OfferId", offerId);
            jsonObject.put("PackageName", packageName);

            final String requestBody = AesStringCipher.encrypt(OpenOfferActivity.this, jsonObject.toString());

            final StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    try {

                        String decryptedResponse = AesStringCipher.decrypt(OpenOfferActivity.this, response);
                        JSONObject jsonObject = new JSONObject(decryptedResponse);
                        Boolean isValidInstall = Boolean.valueOf(jsonObject.getBoolean("Status"));
                        if (isValidInstall) {

                            progressBar.setVisibility(View.INVISIBLE);

                            final Dialog dialog = new Dialog(OpenOfferActivity.this);
                            dialog.setContentView(R.layout.act_dialog_general);
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            dialog.show();

                            MyTextView_lato_bold tv_header = (MyTextView_lato_bold)dialog.findViewById(R.id.title_dialog);
                            tv_header.setVisibility(View.VISIBLE);
                            tv_header.setText("Daily Tasks");

                            MyTextView_lato_bold message = (MyTextView_lato_bold)dialog.findViewById(R.id.message);
                            message.setText("100 Coins have credited to your wallet.");
                            MyButton_lato_bold button = (MyButton_lato_bold)dialog.findViewById(R.id.btn_continue);
                            button.setText("Okay");
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SharedPreferences prefs = getSharedPreferences("myprefadmob", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putBoolean("isComeBackToBrowser", false);
                                    editor.putString("last_interstial_timing", "0");
                                    editor.commit();
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                        } else {

                            progressBar.setVisibility(View.INVISIBLE);

                            final Dialog dialog = new Dialog(OpenOfferActivity.this);
                            dialog.setContentView(R.layout.act_dialog_general);
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            dialog.show();

                            MyTextView_lato_bold tv_header = (MyTextView_lato_bold)dialog.findViewById(R.id.title_dialog);
                            tv_header.setVisibility(View.VISIBLE);
                            tv_header.setText("Daily Tasks");

                            MyTextView_lato_bold message = (MyTextView_lato_bold)dialog.findViewById(R.id.message);
                            message.setText(jsonObject.getString("Message"));
                            MyButton_lato_bold button = (MyButton_lato_bold)dialog.findViewById(R.id.btn_continue);
                            button.setText("Okay");
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SharedPreferences prefs = getSharedPreferences("myprefadmob", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putBoolean("isComeBackToBrowser", false);
                                    editor.putString("last_interstial_timing", "0");
                                    editor.commit();
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                        }
                    } catch (Exception ex) {

                        ex.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.setVisibility(View.INVISIBLE);
                    final Dialog dialog = new Dialog(OpenOfferActivity.this);
                    dialog.setContentView(R.layout.act_dialog_general);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.show();

                    MyTextView_lato_bold tv_header = (MyTextView_lato_bold)dialog.findViewById(R.id.title_dialog);
                    tv_header.setVisibility(View.VISIBLE);
                    tv_header.setText("Error");

                    MyTextView_lato_bold message = (MyTextView_lato_bold)dialog.findViewById(R.id.message);
                    message.setText("Please check your Internet connection!!");
                    MyButton_lato_bold button = (MyButton_lato_bold)dialog.findViewById(R.id.btn_continue);
                    button.setText("Okay");
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                }
            }) {

                @Override
                public byte[] getBody() {

                    try {

                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {

                        return null;
                    }
                }
            };
            requestQueue.add(stringRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adType.equals("IA"))
            isStopped = true;
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (hintTimer != null) {
            hintTimer.cancel();
        }

        if (adType.equals("IA"))
            isStopped = true;
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
    }

}
