/*
 * Finds the video behind a pasted or typed link. The link loads in a WebView, and after each page
 * finishes the client injects a bundled JavaScript asset. getVideo, exposed to pages through the
 * App bridge, receives a name, video URL and thumbnail URL. On the UI thread it resets the input,
 * progress dialog and clipboard and passes the video to FacebookVideoActivity.startDownload. On
 * each resume the fragment also shows a native ad, reusing one cached in AppHelper.nativeAd.
 */
package app.download.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import app.common.AdRequestHelper;
import app.download.model.SessionStore;
import app.util.AppHelper;
import app.util.AppPrefs;
import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.facebook.view.FacebookVideoActivity;

public class UrlInputFragment extends Fragment {

    /**
     * Loads the link; its client also injects the asset script once per page load.
     */
    public WebView webView;
    /**
     * Non-cancelable; DownloadClickListener shows it and getVideo dismisses it.
     */
    public Dialog progressDialog;
    public SessionStore sessionStore;
    public TextInputLayout linkInput;
    public ClipboardManager clipboard;
    public ConstraintLayout howToLayout;
    public Button pasteButton, downloadButton;

    /**
     * Hidden until an ad is available; loadNativeAd shows or hides it.
     */
    public LinearLayout adsContainer;
    public UnifiedNativeAdView adView;
    /**
     * True from each page start until the first onPageFinished of that load, so the script goes in
     * once per page.
     */
    public boolean injectScript = true;

    public WebViewClient webClient = new WebViewClient() {

        @SuppressWarnings("deprecation")
        @Override
        public void onPageFinished(WebView view, String url) {
            // Later finished callbacks for the same load skip injection until onPageStarted sets
            // the flag again.
            if(injectScript) {

                if (getActivity() instanceof FacebookVideoActivity) {
                    FacebookVideoActivity activity = (FacebookVideoActivity) getActivity();
                    try {

                        InputStream inputStream = activity.getAssets()
                                .open("js/facebook_url_script.js");
                        // The buffer is sized from available() and filled by one read.
                        byte[] buffer = new byte[inputStream.available()];
                        inputStream.read(buffer);
                        inputStream.close();

                        // The script goes in as Base64 that the page decodes with atob, so quotes
                        // and line breaks in the file cannot end the JavaScript string early;
                        // NO_WRAP keeps the encoded text on one line for the same reason.
                        view.loadUrl("javascript:(function() {" +
                                "var parent = document.getElementsByTagName('head').item(0);" +
                                "var script = document.createElement('script');" +
                                "script.type = 'text/javascript';" +
                                // Tell the browser to BASE64-decode the string into the script
                                "script.innerHTML = window.atob('" +
                                Base64.encodeToString(buffer, Base64.NO_WRAP) + "');" +
                                "parent.appendChild(script)" +
                                "})()");
                    } catch (IOException e) {
                        // A failed read leaves the page without the script; the flag is still
                        // cleared below.
                        e.printStackTrace();
                    }
                }
                // Cleared even when the host is another activity or the asset failed to load.
                injectScript = false;
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each new page, including links loaded through shouldOverrideUrlLoading, gets the
            // script again.
            injectScript = true;
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here keeps every link inside this WebView
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_url,
                container, false);

        AppPrefs.getInstance(getActivity());

        adsContainer = view.findViewById(R.id.linear_ads_shows);
        adView = view.findViewById(R.id.ad_view);
        sessionStore = SessionStore.getInstance(getContext());
        progressDialog = new Dialog(getActivity());
        // No title and a transparent window leave only the progress layout visible.
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.progress_dialog);
        TextView textView = progressDialog.findViewById(R.id.txt_progress);
        textView.setText("Checking Download URL");

        linkInput = view.findViewById(R.id.link_textInputLayout);
        pasteButton = view.findViewById(R.id.tv_paste);
        downloadButton = view.findViewById(R.id.login_btn1);
        webView = view.findViewById(R.id.webView);
        howToLayout = view.findViewById(R.id.how_to_constraintLayout);
        clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes this fragment to page scripts as window.App; on current Android versions only
        // methods marked @JavascriptInterface, here getVideo, can be called.
        webView.addJavascriptInterface(this, "App");
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.setWebViewClient(webClient);

        // Expects a session to exist: SessionStore leaves session null when nothing is saved, and
        // this line would then throw.
        if(sessionStore.session.isReady) {
            howToLayout.setVisibility(View.VISIBLE);
        }
        pasteButton.setOnClickListener(new PasteClickListener(this));
        downloadButton.setOnClickListener(new DownloadClickListener(this));

        return view;
    }

    /**
     * Called from the injected page script with the found video;
     * resets the input and hands the video to the hosting activity.
     */
    @JavascriptInterface @SuppressWarnings("unused")
    public void getVideo(String name, final String videoUrl, final String thumbnailUrl) {

        if(getActivity() instanceof FacebookVideoActivity) {

            FacebookVideoActivity activity = (FacebookVideoActivity)getActivity();
            // Keeps only the last path segment, so videos/clip.mp4 becomes clip.mp4; a null name
            // stays null and the file is named Facebook_null.
            String fileName = name == null ? null : new File(name).getName();

            // The bridge calls in on a WebView thread: the download starts on the UI thread, where
            // its toasts and sheet can show.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("");
                    progressDialog.dismiss();
                    linkInput.getEditText().setText("");
                    // Replacing the clip with empty text stops PasteClickListener from pasting the
                    // same link again.
                    clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
                    activity.startDownload("Facebook_" + fileName, videoUrl, thumbnailUrl);
                }
            });
        }
    }

    /**
     * Hides the ad slot, then shows the cached ad if one exists or requests a new one. The cache
     * is the static AppHelper.nativeAd, so an ad loaded here is reused by later calls.
     */
    public final void loadNativeAd(final Activity activity) {
        adsContainer.setVisibility(View.GONE);

        if (AppHelper.nativeAd == null) {
            AdRequestHelper.loadAd(new AdLoader.Builder(
                    activity, AppHelper.nativeBigUnitId)
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            adsContainer.setVisibility(View.VISIBLE);
                            AppHelper.nativeAd = unifiedNativeAd;
                            populateAdView(unifiedNativeAd, adView);
                        }
                    }).withAdListener(new AdListener() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            // A clicked ad is dropped from the cache and a fresh one is requested,
                            // so the slot does not show the same ad again.
                            AppHelper.nativeAd = null;
                            adsContainer.setVisibility(View.GONE);
                            loadNativeAd(activity);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {
                            super.onAdFailedToLoad(error);
                            // A failed load leaves the slot hidden and the cache empty, so the
                            // next resume tries again.
                            AppHelper.nativeAd = null;
                            adsContainer.setVisibility(View.GONE);
                        }
                    }).build());
        } else {
            adsContainer.setVisibility(View.VISIBLE);
            populateAdView(AppHelper.nativeAd, adView);
        }
    }

    /**
     * Binds the ad's media, headline, body, call to action and icon to the layout's views. The
     * asset views are registered before setNativeAd, which comes last so the SDK can track them.
     */
    public void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView view) {

        // Set the media view.
        MediaView mediaView = view.findViewById(R.id.ad_media);
        TextView ctaTxt = view.findViewById(R.id.ad_call_to_action);
        view.setMediaView(mediaView);

        if (view.getMediaView() != null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }

        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

        view.setHeadlineView(view.findViewById(R.id.ad_headline));
        view.setBodyView(view.findViewById(R.id.ad_body));
        view.setCallToActionView(ctaTxt);
        view.setIconView(view.findViewById(R.id.ad_app_icon));

        ((TextView) view.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) view.getBodyView()).setText(nativeAd.getBody());
        ((TextView) view.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Ads without an icon hide the icon view so it takes no space.
        if (nativeAd.getIcon() == null) {
            view.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) view.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            view.getIconView().setVisibility(View.VISIBLE);
        }

        view.setNativeAd(nativeAd);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; with an ad cached, this only rebinds it and makes no new request.
        loadNativeAd(getActivity());
    }
}
