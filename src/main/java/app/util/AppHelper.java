/*
 * Static helpers shared across the app. The class keeps ad objects, ad unit ids, flags and
 * save-folder paths in static fields, and any screen reads or replaces them. Dialogs for progress
 * and lost connectivity are also held in static fields, so a later call can replace or dismiss the
 * one an earlier call showed. The rest are stand-alone utilities: connectivity checks, folder
 * creation, media sharing through an intent, toasts, and window and status-bar flag changes.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.File;
import java.util.ArrayList;

import app.splash.ads.moreapps.AppItem;

import vide.xplayer.videoplayer.mediaplayer.R;

public class AppHelper
{
    /**
     * Static, yet it is set only through the constructor, so the last AppHelper built decides
     * which context isNetworkConnected uses.
     */
    public static Context appContext;
    /**
     * The single progress dialog: showProgress replaces it and hideProgress dismisses it. It stays
     * null until the first showProgress call.
     */
    public static Dialog progressDialog;
    public static Dialog noInternetDialog;
    public static InterstitialAd interstitialAd;

    public static AdView adView;

    public static UnifiedNativeAd nativeAd, nativeAdBackup;


    /**
     * Every save folder sits under Download on the external storage root. They are only created on
     * disk when createDirectories runs.
     */
    public static File statusInstaDir = new File(Environment.getExternalStorageDirectory() + "/Download/StatusSaver/Insta");
    public static File shareChatDir = new File(Environment.getExternalStorageDirectory() + "/Download/Media Saver/ShareChat_MediaSaver");
    public static File facebookDir = new File(Environment.getExternalStorageDirectory() + "/Download/Media Saver/Facebook");
    public static File whatsappDir = new File(Environment.getExternalStorageDirectory() + "/Download/StatusSaver/Whatsapp");
    public static String twitterPath = "/StatusSaver/Twitter/";
    public static File twitterDir = new File(Environment.getExternalStorageDirectory() + "/Download/StatusSaver/Twitter");
    public static File rootFolder = Environment.getExternalStorageDirectory();

    public static boolean bannerLoaded = false;
    public static boolean interstitialLoading = false;
    /**
     * Gates loadInterstitialAd; while false, no interstitial is requested.
     */
    public static boolean showAds = true;

    public static int timeoutSeconds = 45;

    public static ArrayList<AppItem> moreApps = new ArrayList<AppItem>();

    public static ArrayList<UnifiedNativeAd> nativeAds = new ArrayList<>();

    public static String splashInterstitialUnitId = "";
    public static String appOpenUnitId = "";
    public static String interstitialUnitId = "";
    public static String nativeBigUnitId = "";
    public static String nativeUnitId = "";
    public static String bannerAdUnitId = "";

    public static void openPrivacyPolicy(Context context) {
        Uri link = Uri.parse("https://privacy-policy.example/");
        Intent intent = new Intent(Intent.ACTION_VIEW, link);
        // NEW_TASK lets this start from a non-activity context such as the application context,
        // which would otherwise throw.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * mkdirs also creates missing parent folders. Its result is ignored, so a folder that cannot
     * be made is not reported. Calling again skips any folder that already exists.
     */
    public static void createDirectories()
    {
        if (!statusInstaDir.exists())
            statusInstaDir.mkdirs();

        if (!shareChatDir.exists())
            shareChatDir.mkdirs();

        if (!facebookDir.exists())
            facebookDir.mkdirs();

       if (!whatsappDir.exists())
           whatsappDir.mkdirs();

       if (!twitterDir.exists())
           twitterDir.mkdirs();
    }

    public AppHelper(Context context)
    {
        // Writes the static field through an instance, so every AppHelper shares one context.
        this.appContext = context;
    }

    public static void showNoInternetDialog(Context context)
    {
        // Each call replaces the static field. The retry handler dismisses its own dialog.
        noInternetDialog = new Dialog(context);
        final Dialog dialog = noInternetDialog;
        View layout_dialog = LayoutInflater.from(context).inflate(R.layout.dialog_no_internet, null);
        TextView retryButton = layout_dialog.findViewById(R.id.img_retry);
        ProgressBar retryProgress = layout_dialog.findViewById(R.id.progress_retry);

        noInternetDialog.setContentView(layout_dialog);
        noInternetDialog.show();
        // The transparent background is applied after show(), once the dialog's window is in use,
        // so the layout's own shape shows with no default frame.
        noInternetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once online, the retry button closes the dialog. Offline, it hides itself behind
                // a spinner for a moment, and the dialog stays open.
                if (isConnected(context))
                {
                    dialog.dismiss();
                }
                else {
                    retryProgress.setVisibility(View.VISIBLE);
                    retryButton.setVisibility(View.GONE);

                    // Handler() binds to the looper of the calling thread, here the main thread,
                    // since click callbacks run there. After 3000 ms the button comes back so the
                    // user can retry again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            retryProgress.setVisibility(View.GONE);
                            retryButton.setVisibility(View.VISIBLE);
                        }
                    }, 3000);


                }
            }
        });
    }

    public static void hideProgress()
    {
        System.out.println("Hide");
        // The null and isShowing checks make this a no-op when nothing is on screen, so repeated
        // calls do no harm.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public static void setThemeImage(AppPrefs prefs, ImageView img_theme) {
        // getPreference returns "theme1" for a missing key, and any value outside theme1..theme10
        // also falls back to the theme1 image. For example, a stored "theme12" shows theme1.
        String preference = prefs.getPreference("settheme");
        if (preference.equals("theme1")) {
            img_theme.setImageResource(R.drawable.theme1);
        } else if (preference.equals("theme2")) {
            img_theme.setImageResource(R.drawable.theme2);
        } else if (preference.equals("theme3")) {
            img_theme.setImageResource(R.drawable.theme3);
        } else if (preference.equals("theme4")) {
            img_theme.setImageResource(R.drawable.theme4);
        } else if (preference.equals("theme5")) {
            img_theme.setImageResource(R.drawable.theme5);
        } else if (preference.equals("theme6")) {
            img_theme.setImageResource(R.drawable.theme6);
        } else if (preference.equals("theme7")) {
            img_theme.setImageResource(R.drawable.theme7);
        } else if (preference.equals("theme8")) {
            img_theme.setImageResource(R.drawable.theme8);
        } else if (preference.equals("theme9")) {
            img_theme.setImageResource(R.drawable.theme9);
        } else if (preference.equals("theme10")) {
            img_theme.setImageResource(R.drawable.theme10);
        } else {
            img_theme.setImageResource(R.drawable.theme1);
        }
    }

    public static boolean isConnected(Context context) {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE. With no active network,
        // getActiveNetworkInfo gives null and the method returns false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return false;
        }
        return true;
    }

    public static boolean isEmptyOrNull(String str) {
        // Besides null and "", the literal text "null" in any case and "0" also count as empty. A
        // single space does not: " " returns false.
        if (str == null || str.length() == 0 || str.equalsIgnoreCase("null") || str.equalsIgnoreCase("0")) {
            return true;
        }
        return false;
    }

    // check network connection
    public boolean isNetworkConnected() {
        // Needs appContext to have been set by constructing an AppHelper first, or this throws a
        // NullPointerException.
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();

        return (ni != null && ni.isConnected());
    }

    public static boolean isConnectedOrConnecting(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Unlike isConnected, a network that is still being set up counts here, so this can return
        // true before data can flow.
        return ni != null && ni.isConnectedOrConnecting();
    }

    public static void loadInterstitialAd(AppCompatActivity context)
    {
        if (showAds)
        {
            // A newly made ad is never loaded, so the check below replaces it at once. Only an ad
            // that has finished loading is kept. Any other state gets a fresh ad for
            // interstitialUnitId and a new request.
            if (interstitialAd == null)
                interstitialAd = new InterstitialAd(context);
            if (!interstitialAd.isLoaded())
            {
                interstitialAd = new InterstitialAd(context);
                interstitialAd.setAdUnitId(AppHelper.interstitialUnitId);
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        }
    }

    public static void showToast(Context context, String msg)
    {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void setWindowFlag(final Activity activity, final int bits, boolean on) {
        final Window win = activity.getWindow();
        final WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            // bits is a mask of WindowManager.LayoutParams flags. Turning it on ORs it in; turning
            // it off clears only those bits. For example, clearing 0x4 from 0x6 leaves 0x2.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public static void shareToWhatsapp(Context context, String path, boolean isVideo) {
        Uri uri;
        Intent shareIntent;
        uri = Uri.parse(path);

        shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // Setting the package sends the intent straight to that one app, with no chooser.
        shareIntent.setPackage("com.whatsapp");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        if (isVideo) {
            shareIntent.setType("video/*");
        } else {
            shareIntent.setType("image/*");
        }

        // Lets the receiving app read a content URI passed in EXTRA_STREAM.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            context.startActivity(shareIntent);
        } catch (Exception e) {
            showToast(context, context.getResources().getString(R.string.whatsapp_not_installed));
        }

    }

    public static void showProgress(Activity activity)
    {
        System.out.println("Show");

        // Dismisses any earlier dialog first, so at most one progress dialog held by this class is
        // on screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        progressDialog = new Dialog(activity);
        View layout_dialog = LayoutInflater.from(activity).inflate(R.layout.progress_dialog, null);

        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Back presses and outside touches cannot close it, so each showProgress needs a matching
        // hideProgress.
        progressDialog.setCancelable(false);

        progressDialog.setContentView(layout_dialog);

        // Showing a dialog on an activity that is finishing can throw, so in that case the dialog
        // is built but never shown.
        if (!progressDialog.isShowing() && !activity.isFinishing())
            progressDialog.show();
    }

    public static void setTransparentStatusBar(AppCompatActivity activity)
    {
        View decorview = activity.getWindow().getDecorView();
        // These flags let the content lay out behind the status bar. Clearing the translucent flag
        // is needed before setStatusBarColor takes effect.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorview.setSystemUiVisibility(flags);

        setWindowFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
