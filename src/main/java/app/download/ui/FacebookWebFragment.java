/*
 * Shows a mobile web page in a WebView and lets page JavaScript report a video for download. Each
 * page start records whether the host is facebook.com and re-arms a one-time injection, which page
 * finish uses to put the bundled asset script into the page head. Page JavaScript can call back
 * through the object exposed as App: getVideo stores the name, video URL and thumbnail URL and
 * enables the download button, and loadAgain reloads on a new URL; both are ignored off
 * facebook.com hosts. The listener classes in this package read and change the public views and
 * the three video strings directly.
 */
package app.download.ui;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import app.download.model.SessionStore;
import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.facebook.view.FacebookVideoActivity;

public class FacebookWebFragment extends Fragment {

    public String videoName, videoUrl, thumbnailUrl;
    public RelativeLayout webContainer;
    public ImageButton backButton, forwardButton, refreshButton, homeButton;
    public ProgressBar progressBar;
    public ScrollView scrollView;
    public WebView webView;
    public FloatingActionButton downloadButton;
    /**
     * True from each onPageStarted until the next onPageFinished uses it, so the script goes in
     * once per load.
     */
    public boolean injectScript = true;
    /**
     * URL of the last loadAgain call that posted a reload; it starts empty, so the first non-empty
     * URL always differs from it.
     */
    public String lastUrl = "";
    /**
     * Written on the UI thread by onPageStarted and read by the JavaScript interface methods on
     * another thread, hence volatile.
     */
    private volatile boolean facebookPage = false;

    /**
     * Returns true for the host facebook.com or any subdomain, case-insensitively, and false for a
     * null URL or one without a host. For example M.Facebook.com lowercases to m.facebook.com and
     * matches by suffix, while notfacebook.com fails both tests because the suffix needs the
     * leading dot. Locale.ROOT keeps the lowercasing independent of the device language.
     */
    private static boolean isFacebookPage(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("facebook.com") || host.endsWith(".facebook.com");
    }


    public WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int progress) {

            progressBar.setProgress(progress);


            super.onProgressChanged(view, progress);

        }
    };

    public WebViewClient viewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);

            // Inject the download script once per page load
            if (injectScript) {
                if (getActivity() instanceof FacebookVideoActivity) {
                    FacebookVideoActivity activity = (FacebookVideoActivity) getActivity();
                    try {

                        // The asset is read into memory and Base64 encoded without line breaks, so
                        // it fits inside one single-quoted JavaScript string; window.atob decodes
                        // it in the page before it becomes the innerHTML of a new script element
                        // appended to head.
                        InputStream inputStream = activity.getAssets().open("js/facebook_script.js");
                        byte[] buffer = new byte[inputStream.available()];
                        inputStream.read(buffer);
                        inputStream.close();
                        String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);
                        view.loadUrl("javascript:(function() {" +
                                "var parent = document.getElementsByTagName('head').item(0);" +
                                "var script = document.createElement('script');" +
                                "script.type = 'text/javascript';" +
                                "script.innerHTML = window.atob('" + encoded + "');" +
                                "parent.appendChild(script)" +
                                "})()");
                    } catch (IOException e) {
                        // Write error to log
                        e.printStackTrace();
                    }
                }
                // Cleared even when the host activity is another type or the read failed, so
                // nothing is retried until the next page start.
                injectScript = false;
            }

            super.onPageFinished(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);

            // Recomputed on every start, so callbacks are judged by the host of the most recently
            // started load.
            facebookPage = isFacebookPage(url);
            injectScript = true;

            super.onPageStarted(view, url, favicon);
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_web, container, false);

        SessionStore.getInstance(getContext());
        scrollView = root.findViewById(R.id.scrollView);
        webView = root.findViewById(R.id.webView);

        webContainer = root.findViewById(R.id.web_relativeLayout);

        backButton = root.findViewById(R.id.left_imageButton);
        forwardButton = root.findViewById(R.id.right_imageButton);
        refreshButton = root.findViewById(R.id.refresh_imageButton);
        homeButton = root.findViewById(R.id.home_imageButton);

        progressBar = root.findViewById(R.id.progressBar);

        downloadButton = root.findViewById(R.id.download_floatingActionButton);
        // JavaScript must be on for both the injected script and the App interface; the interface
        // exposes this fragment's @JavascriptInterface methods to loaded pages as window.App.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "App");

        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);

        // Both clients are attached before the first loadUrl, so that first load already shows
        // progress and gets the script.
        webView.setWebViewClient(viewClient);

        webView.setWebChromeClient(chromeClient);
        webView.loadUrl("https://m.facebook.com/");

        backButton.setOnClickListener(new BackClickListener(this));
        forwardButton.setOnClickListener(new ForwardClickListener(this));
        refreshButton.setOnClickListener(new ReloadClickListener(this));
        homeButton.setOnClickListener(new HomeClickListener(this));
        downloadButton.setOnClickListener(new WebDownloadClickListener(this));

        return root;
    }


    /**
     * Called from page JavaScript on a thread other than the UI thread, so the button changes are
     * posted with runOnUiThread. The name is Facebook_ plus the title: the title clip gives
     * Facebook_clip, and a null title gives Facebook_null.
     */
    @JavascriptInterface
    public void getVideo(String title, String videoUrl, String thumbnailUrl) {
        if (!facebookPage) {
            return;
        }
        videoName = "Facebook_" + title;
        this.videoUrl = videoUrl;
        this.thumbnailUrl = thumbnailUrl;
        if (getActivity() instanceof FacebookVideoActivity) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    downloadButton.setEnabled(true);
                    downloadButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    downloadButton.startAnimation(AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.expand_in));
                }


            });
        }

    }


    /**
     * Posts a reload when the page reports a URL different from lastUrl, then remembers that URL;
     * repeating the same URL does nothing.
     */
    @JavascriptInterface
    public void loadAgain(String url) {
        if (!facebookPage) {
            return;
        }
        if (!lastUrl.equals(url)) {
            if (getActivity() instanceof FacebookVideoActivity) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.reload();
                    }


                });

                // Set right after posting rather than after the reload runs, so a second call with
                // the same URL that arrives before the reload is already ignored.
                lastUrl = url;
            }
        }
    }
}
