/*
 * Takes a tweet link, pulls the numeric tweet id out of it, fetches that tweet's JSON and saves
 * each of its media files. The download button calls checkUrl, which validates the text and passes
 * the id to fetchMedia. fetchMedia runs saveMedia on an RxJava io thread and delivers the
 * saved-file count to downloadObserver on the main thread, which closes the progress dialog and
 * shows a toast. The paste button is handled by TwitterPasteListener, which is given this
 * fragment.
 */
package app.instagram;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.io.File;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.model.TweetResult;
import app.network.InstaApi;
import app.util.AppHelper;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;
import vide.xplayer.videoplayer.mediaplayer.R;

/**
 * Twitter "URL" tab: a pasted tweet link is checked, the tweet's media list is fetched and each
 * photo or video is saved into AppHelper.twitterDir, where the Download tab lists it.
 */
public class TwitterFragment extends Fragment {
    /** Index of the clipboard item TwitterPasteListener reads. */
    public static final int CLIP_ITEM_INDEX = 0;
    /** The tweet's media list; the system property twitter.api.url points it elsewhere. */
    public static final String API_URL = "https://cdn.syndication.twimg.com/";

    public EditText urlInput;
    public ClipboardManager clipboardManager;
    public Button pasteButton, downloadButton;
    /**
     * Created anew by each fetchMedia call, and onDestroy disposes whichever one is current.
     */
    public DisposableObserver<Integer> downloadObserver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_twitter, container, false);
        urlInput = view.findViewById(R.id.et_text);
        pasteButton = view.findViewById(R.id.tv_paste);
        downloadButton = view.findViewById(R.id.login_btn1);
        clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        AppHelper.createDirectories();
        pasteButton.setOnClickListener(new TwitterPasteListener(this));
        // The text is read when the button is clicked, not when the view is created.
        downloadButton.setOnClickListener(v -> checkUrl(urlInput.getText().toString()));
        return view;
    }

    /** Empty text, a non-link, a link outside twitter.com or without a tweet id gets its toast. */
    public void checkUrl(String url) {
        // Only the exact empty string gets this toast. Blank spaces fail the later checks and get
        // the valid-URL toast.
        if (url.equals("")) {
            AppHelper.showToast(getActivity(), getResources().getString(R.string.enter_url));
            return;
        }
        Matcher matcher = Pattern.compile("/status(?:es)?/(\\d+)").matcher(url);
        try {
            // All three tests must pass. A link with no protocol, such as twitter.com/u/status/1,
            // makes new URL throw, so it falls through to the valid-URL toast.
            if (Patterns.WEB_URL.matcher(url).matches() && new URL(url).getHost().endsWith("twitter.com") && matcher.find()) {
                fetchMedia(matcher.group(1));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppHelper.showToast(getActivity(), getResources().getString(R.string.enter_valid_url));
    }

    public void fetchMedia(String tweetId) {
        if (!AppHelper.isConnected(getActivity())) {
            AppHelper.showToast(getActivity(), getResources().getString(R.string.no_net_conn));
            return;
        }
        // Closed by either onNext or onError.
        AppHelper.showProgress(getActivity());
        String apiUrl = System.getProperty("twitter.api.url", API_URL) + "tweet-result?id=" + tweetId;
        downloadObserver = new DisposableObserver<Integer>() {
            @Override
            public void onNext(Integer count) {
                AppHelper.hideProgress();
                // fromCallable emits the count once. A count of 0 means the tweet had no usable
                // media.
                AppHelper.showToast(getActivity(), count == 0 ? "No Media Found" : "Download Completed");
            }

            @Override
            public void onError(Throwable e) {
                AppHelper.hideProgress();
                e.printStackTrace();
                AppHelper.showToast(getActivity(), "Download Failed");
            }

            @Override
            public void onComplete() {
            }
        };
        // Network and file work run on the io thread, and the callbacks move to the main thread
        // for the toasts. An exception from saveMedia arrives in onError.
        Observable.fromCallable(() -> saveMedia(apiUrl, tweetId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(downloadObserver);
    }

    /** Saves every photo and the best mp4 of every video; returns how many files were saved. */
    public int saveMedia(String apiUrl, String tweetId) throws Exception {
        InstaApi api = InstaApi.getInstance(getActivity());
        TweetResult tweet;
        // try-with-resources closes the response on every path, including the HTTP error thrown
        // below.
        try (Response response = api.downloader.newCall(new Request.Builder().url(apiUrl).build()).execute()) {
            if (!response.isSuccessful()) throw new Exception("HTTP " + response.code());
            tweet = new Gson().fromJson(response.body().string(), TweetResult.class);
        }
        int count = 0;
        // A missing tweet or media list returns 0, which leads to "No Media Found".
        if (tweet == null || tweet.mediaDetails == null) return count;
        for (TweetResult.Media media : tweet.mediaDetails) {
            String url = media.media_url_https;
            String ext = ".jpg";
            if (media.video_info != null && media.video_info.variants != null) {
                TweetResult.Variant best = null;
                for (TweetResult.Variant variant : media.video_info.variants) {
                    // The highest-bitrate mp4 wins. For example, from mp4 at 832000, mp4 at
                    // 2176000 and a non-mp4 stream, the 2176000 one is chosen. On ties the first
                    // one stays.
                    if ("video/mp4".equals(variant.content_type) && (best == null || variant.bitrate > best.bitrate)) best = variant;
                }
                // With no mp4 variant, the media's image URL is saved as .jpg instead.
                if (best != null) {
                    url = best.url;
                    ext = ".mp4";
                }
            }
            if (url == null) continue;
            // count rises only for saved items, so the files are named Twitter_<id>_1.jpg,
            // Twitter_<id>_2.mp4 and so on. If a download throws, the whole call fails with
            // "Download Failed", and files already written stay.
            api.download(url, new File(AppHelper.twitterDir, "Twitter_" + tweetId + "_" + (++count) + ext));
        }
        return count;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment where fetchMedia never ran.
        if (downloadObserver != null) downloadObserver.dispose();
    }
}
