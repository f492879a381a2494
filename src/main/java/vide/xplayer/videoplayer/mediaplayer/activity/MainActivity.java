/*
 * Home screen that builds the main menu, gates it on storage and camera permissions, and drives ad
 * loading from a remote config. onCreate takes one of two paths: offline, it shows a
 * non-cancelable dialog and registers NetworkReceiver, which on reconnection dismisses it, calls
 * fetchAdConfig and restarts adTimer; online, it may show the privacy dialog, chooses between the
 * permission panel and the menu, and calls fetchAdConfig. fetchAdConfig fills the static unit ids
 * and flags in AppHelper and mirrors them into the "GoogleAds" preferences. adTimer, started in
 * each onResume, waits for AppHelper.nativeBigUnitId to be non-empty before loadNativeAd runs.
 * Back presses show the shared interstitial when one is loaded, then open ExitActivity.
 */
package vide.xplayer.videoplayer.mediaplayer.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.AdRequestHelper;

import app.prefs.SharedPrefsHelper;
import app.ui.clicks.MainNativeAdListener;
import app.ui.clicks.HomeNavigateListener;
import app.ui.clicks.InternetCheckListener;
import app.ui.clicks.SettingButtonClickListener;
import app.ui.clicks.DownloaderButtonClickListener;
import app.ui.clicks.MusicButtonClickListener;
import app.ui.clicks.NativeAdLoadedListener;
import app.ui.clicks.OpenPlayStoreListener;
import app.ui.clicks.OpenPhotoVideoMakerListener;
import app.ui.clicks.PrivacyPolicyListener;
import app.ui.clicks.PrivacyAcceptListener;
import app.util.AppHelper;
import app.util.AppPrefs;

import vide.xplayer.videoplayer.mediaplayer.R;

public class MainActivity extends AppCompatActivity {

    /**
     * Passed with themeImage to AppHelper.setThemeImage on each onResume.
     */
    public AppPrefs helper;
    /**
     * Shown instead of linearViews when any of write storage, read storage or camera permission is
     * missing.
     */
    public RelativeLayout relativePermission;
    public LinearLayout linearViews;
    /**
     * Container for the big native ad; loadNativeAd clears it before each request or display.
     */
    public RelativeLayout relativeAds;
    /**
     * The "GoogleAds" preferences. adPrefsEditor is created once in onCreate and reused by every
     * config update in fetchAdConfig.
     */
    public SharedPreferences adPrefs;
    public SharedPreferences.Editor adPrefsEditor;
    /**
     * Only assigned when onCreate takes the connected path, so it stays null on the offline path.
     */
    public SharedPreferences firstTimePrefs;
    public SharedPreferences.Editor firstTimeEditor;
    public ImageView themeImage;
    /**
     * Total 300000 ms (5 minutes) with a 10 ms tick, so up to about 30000 checks. It polls until
     * the remote config has filled nativeBigUnitId, loads the native ad once, then cancels itself. If
     * the id stays empty for the whole 5 minutes, no native ad is requested by this timer.
     */
    public CountDownTimer adTimer = new CountDownTimer(300000, 10) {
        @Override
        public void onTick(long l) {
            if (!AppHelper.nativeBigUnitId.equals("")) {
                loadNativeAd(MainActivity.this, MainActivity.this, relativeAds);
                adTimer.cancel();
            }
        }

        @Override
        public void onFinish() {
        }
    };
    /**
     * Created only on the offline path of onCreate. NetworkReceiver dismisses it, and the receiver
     * is registered only on that same path, so the dialog exists whenever the receiver runs.
     */
    public Dialog noInternetDialog;
    /**
     * Set only on the offline path; onDestroy unregisters it when it is non-null.
     */
    public NetworkReceiver networkReceiver;

    /**
     * With no cached AppHelper.nativeAd, builds an AdLoader for AppHelper.nativeBigUnitId.
     * NativeAdLoadedListener receives the loaded ad, MainNativeAdListener gets the ad events, and
     * AdRequestHelper.loadAd sends the request. Otherwise the cached ad is reused by inflating
     * google_native_scrollable and filling it through populateAdView. The method is static, so the
     * activity is passed twice: as MainActivity for populateAdView and the listeners, and as
     * Activity for the loader.
     */
    public static void loadNativeAd(MainActivity context, Activity activity, RelativeLayout adFrame) {
        // Cleared first so an old ad view is gone while a new request is in flight.
        adFrame.removeAllViews();

        if(AppHelper.nativeAd==null){
            AdLoader adLoader = new AdLoader.Builder(activity, AppHelper.nativeBigUnitId)
                    .forUnifiedNativeAd(new NativeAdLoadedListener(context,adFrame))
                    .withAdListener(new MainNativeAdListener(context,activity,adFrame))
                    .build();

            AdRequestHelper.loadAd(adLoader);
        }  else {
            // Inflated with no parent; the view is attached to adFrame two steps below.
            @SuppressLint("InflateParams") View adLayout = context.getLayoutInflater().inflate(R.layout.google_native_scrollable, null);
            UnifiedNativeAdView adView = adLayout.findViewById(R.id.ad_view);
            context.populateAdView(AppHelper.nativeAd, adView);
            adFrame.removeAllViews();
            adFrame.addView(adLayout);
        }
    }
    /**
     * Never calls super, so this activity is not finished here. Each branch opens ExitActivity,
     * either right away or, when the interstitial is shown, from its onAdClosed.
     */
    @Override
    public void onBackPressed() {
        SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(MainActivity.this);

        if (AppHelper.interstitialAd != null) {

            if (AppHelper.interstitialAd != null && AppHelper.interstitialAd.isLoaded()) {

                // The ad is shown only while the activity is at least STARTED; otherwise the user
                // goes straight to ExitActivity.
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {

                    // Stays true until onAdClosed resets it.
                    AppHelper.interstitialLoading = true;
                    AppHelper.interstitialAd.show();
                } else {

                    Intent intent = new Intent(getApplicationContext(), ExitActivity.class);
                    startActivity(intent);
                }
                // Replaces whatever listener the shared interstitial had before.
                AppHelper.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // Requests the next interstitial so a later back press has one to show.
                        AppHelper.loadInterstitialAd(MainActivity.this);
                        AppHelper.interstitialLoading = false;


                        // Stores the close time in whole seconds under "mytime". toSeconds
                        // truncates, so 1,234,999 ms gives 1234, and the int cast holds values up
                        // to 2147483647 seconds.
                        int myTime = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                                sharedPrefsHelper.putInt("mytime", myTime);
                                Intent intent = new Intent(MainActivity.this.getApplicationContext(), ExitActivity.class);
                                MainActivity.this.startActivity(intent);

                    }
                });
            } else {
                // An interstitial exists but is not loaded: a new request is started and the user
                // leaves without seeing an ad.
                AppHelper.loadInterstitialAd(this);
                Intent intent = new Intent(getApplicationContext(), ExitActivity.class);
                startActivity(intent);
            }


        } else {
            // No interstitial object yet: one is requested for later back presses, and the user
            // exits at once.
            AppHelper.loadInterstitialAd(this);
            Intent intent = new Intent(getApplicationContext(), ExitActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Wires the menu buttons on every creation, then branches on connectivity. The online-only
     * steps are the privacy dialog, the permission panel choice and the interstitial request.
     * NetworkReceiver does not repeat them; it only fetches the config and restarts adTimer.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        helper = new AppPrefs(MainActivity.this);
        adPrefs = getSharedPreferences("GoogleAds", MODE_PRIVATE);
        adPrefsEditor = adPrefs.edit();
        relativeAds = findViewById(R.id.relative_ads);
        themeImage = findViewById(R.id.img_vv);

        relativePermission = findViewById(R.id.relative_permission);
        linearViews = findViewById(R.id.linear_views);
        // The permission panel leads to the screen that asks for the permissions.
        relativePermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, PermissionActivity.class));
            }
        });
        findViewById(R.id.video_player).setOnClickListener(new HomeNavigateListener(this));
        findViewById(R.id.video_downloader).setOnClickListener(new DownloaderButtonClickListener(this));
        findViewById(R.id.img_setting).setOnClickListener(new SettingButtonClickListener(this));
        findViewById(R.id.video_more).setOnClickListener(new OpenPlayStoreListener(this));
        findViewById(R.id.video_call).setOnClickListener(new MusicButtonClickListener(this));
        findViewById(R.id.photo_video_maker).setOnClickListener(new OpenPhotoVideoMakerListener(this));

        if (!AppHelper.isConnectedOrConnecting(MainActivity.this)) {
            noInternetDialog = new Dialog(MainActivity.this);
            // Inflated with no parent because the dialog supplies its own window.
            final View noInternetView = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_no_internet, null);
            noInternetDialog.setContentView(noInternetView);
            // Back presses and outside taps cannot close it. NetworkReceiver dismisses it once a
            // network is available.
            noInternetDialog.setCancelable(false);

            if (!AppHelper.isConnectedOrConnecting(MainActivity.this)) {
                // Listens for Wi-Fi state and connectivity broadcasts so the dialog can close by
                // itself when a network comes up.
                try {
                    networkReceiver = new NetworkReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    registerReceiver(networkReceiver, filter);

                } catch ( Exception ignored) {

                }

            }

            // Looked up on the dialog, which works because setContentView ran above.
            TextView retry = noInternetDialog.findViewById(R.id.img_retry);
            retry.setOnClickListener(new InternetCheckListener(this,MainActivity.this));

            if (!AppHelper.isConnectedOrConnecting(MainActivity.this)) {
                noInternetDialog.show();
            }

            noInternetDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
        } else {
            firstTimePrefs = getSharedPreferences("FirstTimeViews", MODE_PRIVATE);
            firstTimeEditor = firstTimePrefs.edit();
            // A missing key reads as false, so a first run counts as not accepted and shows the
            // privacy dialog.
            boolean privacyAccepted = firstTimePrefs.getBoolean("uvs_Teame", false);

            if (!privacyAccepted) {
                final Dialog privacyDialog = new Dialog(MainActivity.this, R.style.DialogSlideAnim);
                final View privacyView = LayoutInflater.from(MainActivity.this).inflate(R.layout.privacy_layout, null);

                TextView txtDesc1 = privacyView.findViewById(R.id.txt1);
                TextView txtAllow = privacyView.findViewById(R.id.allow);

                privacyDialog.setContentView(privacyView);
                privacyDialog.show();
                privacyDialog.setCancelable(false);

                privacyDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(getResources().getColor(R.color.transparent)));

                String text1 = getResources().getString(R.string.privacy);
                int color = getResources().getColor(R.color.colorAccent);
                // start is the length of the text already in txt1, so the span covers only the
                // appended privacy string. For example, with 20 existing characters and a
                // 14-character string, it spans 20 to 34.
                int start = txtDesc1.getText().length();
                txtDesc1.append(text1);
                int end = txtDesc1.getText().length();
                // append turns the text into an editable buffer, which is Spannable, so this cast
                // holds.
                Spannable spannableText = (Spannable) txtDesc1.getText();
                spannableText.setSpan(
                        new ForegroundColorSpan(color), start,
                        end,
                        0);

                txtDesc1.setOnClickListener(new PrivacyPolicyListener(this));

                txtAllow.setOnClickListener(new PrivacyAcceptListener(this,privacyDialog));
            }

            PackageManager pm = getPackageManager();
            int hasPerm = pm.checkPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    getPackageName());
            int hasPermReader = pm.checkPermission(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    getPackageName());
            int hasPermCamera = pm.checkPermission(
                    Manifest.permission.CAMERA,
                    getPackageName());
            // The menu is shown only when all three permissions are granted; any single missing
            // one shows the permission panel instead.
            if (hasPerm != PackageManager.PERMISSION_GRANTED || hasPermReader != PackageManager.PERMISSION_GRANTED||hasPermCamera != PackageManager.PERMISSION_GRANTED) {
                relativePermission.setVisibility(View.VISIBLE);
                linearViews.setVisibility(View.GONE);
            } else {
                relativePermission.setVisibility(View.GONE);
                linearViews.setVisibility(View.VISIBLE);
            }


            // interstitialUnitId is empty until a config fetch has filled it, so on a cold start this
            // usually requests nothing.
            if (!AppHelper.interstitialUnitId.equals(""))
                AppHelper.loadInterstitialAd(this);


            // The listener it adds is never removed, so each later change to the remote node
            // reruns the config update.
            fetchAdConfig();


        }
    }


    @Override
    public void onResume() {
        super.onResume();
        AppHelper.setThemeImage(helper, themeImage);
        // Restarted on every resume, so each return to this screen polls again. Once the unit id
        // is known it shows the native ad again, from the AppHelper.nativeAd cache when that is
        // set.
        adTimer.start();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled so the timer cannot call loadNativeAd after the activity is destroyed.
        adTimer.cancel();
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    /**
     * Listens on VideVideoPlayer/0 in the Firebase Realtime Database and copies each new value
     * into AppHelper's static fields and the "GoogleAds" preferences. The snapshot is taken as a
     * Map and wrapped in a JSONObject. If a key is absent or cannot be converted, a JSONException
     * stops the update at that key: fields assigned before it keep their new values, and nothing
     * is written to preferences because every read comes before the first put.
     */
    public void fetchAdConfig() {

        // Called only so the analytics instance exists; the returned object is not kept.
        FirebaseAnalytics.getInstance(this);

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference();

        myRef.child("VideVideoPlayer").child("0").addValueEventListener(new ValueEventListener()

        {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                try {
                    JSONObject reader = new JSONObject((Map) dataSnapshot.getValue());

                    AppHelper.timeoutSeconds = reader.getInt("adtime");
                    AppHelper.nativeBigUnitId = reader.getString("admob_native");
                    AppHelper.nativeUnitId = reader.getString("admob_native_banner");
                    AppHelper.interstitialUnitId = reader.getString("admob_intertitial");
                    AppHelper.appOpenUnitId = reader.getString("admob_app_open");
                    AppHelper.bannerAdUnitId = reader.getString("admob_banner");
                    AppHelper.splashInterstitialUnitId = reader.getString("admob_splash_intertitial");

                    // getBoolean also accepts the strings "true" and "false".
                    AppHelper.showAds = reader.getBoolean("adshow");

                    // Most values are saved under a preference key that differs from their remote
                    // key; for example, admob_native is stored as Google_native_Big.
                    adPrefsEditor.putInt("Time_interval", AppHelper.timeoutSeconds);
                    adPrefsEditor.putBoolean("AdShow", AppHelper.showAds);

                    adPrefsEditor.putString("Google_native_Small", AppHelper.nativeUnitId);
                    adPrefsEditor.putString("Intrestitial_All", AppHelper.interstitialUnitId);
                    adPrefsEditor.putString("Google_banner", AppHelper.bannerAdUnitId);
                    adPrefsEditor.putString("Google_native_Big", AppHelper.nativeBigUnitId);
                    adPrefsEditor.putString("Google_one_time_open_ads", AppHelper.appOpenUnitId);

                    adPrefsEditor.putString("admob_splash_intertitial", AppHelper.splashInterstitialUnitId);

                    adPrefsEditor.commit();
                    adPrefsEditor.apply();



                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On cancellation, the AppHelper values and stored preferences stay as they were.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * An inner class, so it can reach noInternetDialog, fetchAdConfig and adTimer of its activity.
     * It runs on every Wi-Fi state or connectivity broadcast while registered.
     */
    public class NetworkReceiver extends BroadcastReceiver {
        public boolean firstReceive = true;

        @Override
        public void onReceive(Context context, Intent intent) {


            if (firstReceive) {

                firstReceive = false;
            }

            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Both tests must pass: a Wi-Fi or mobile network must be available, and
            // AppHelper.isConnectedOrConnecting must agree. An available but unconnected network
            // leaves the dialog up.
            if ((networkInfo != null && networkInfo.isAvailable() || mobNetInfo != null && mobNetInfo.isAvailable()

            )&&AppHelper.isConnectedOrConnecting(context)) {

                // Later broadcasts reach this point again, each fetching the config and restarting
                // adTimer. Dismissing a dialog that is already closed has no effect.
                noInternetDialog.dismiss();

                fetchAdConfig();
                adTimer.start();
            }


        }
    }

    /**
     * Binds a loaded native ad to the views of google_native_scrollable. Media, headline, body,
     * call-to-action and icon views are registered with adView and filled from nativeAd.
     * setNativeAd comes last so the SDK sees every registered asset view.
     */
    public void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {



        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        // Media content is set only when the media view was found in the layout.
        if(adView.getMediaView()!=null)
            mediaView.setMediaContent(nativeAd.getMediaContent());


        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());



        // A native ad may come without an icon; then the icon view is hidden. Otherwise it is made
        // visible explicitly.
        if (nativeAd.getIcon() == null) {

                adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }


        adView.setNativeAd(nativeAd);
      }
    }
