package app.network;

import android.content.Context;
import android.net.Uri;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.model.response.FeedResponse;
import app.model.response.StoriesResponse;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * The Instagram calls of the saver screens, over ApiClient's services: each request runs off the
 * main thread and its result is delivered on the main thread.
 */
public class InstaApi {
    public static InstaApi instance;
    // Media files are fetched with a plain client: ApiClient's interceptor re-reads bodies as text.
    public final OkHttpClient downloader = new OkHttpClient();

    public static InstaApi getInstance(Context context) {
        if (instance == null) {
            instance = new InstaApi();
        }
        return instance;
    }

    /** A post's JSON; the post link is sent to the configured base URL (instagram.base.url). */
    public void fetchJson(DisposableObserver<JsonObject> observer, String url, String cookie) {
        ApiClient.instance.getApiServices()
                .getPostJson(url.replace("https://www.instagram.com/", ApiClient.retrofit.baseUrl().toString()), cookie)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer::onNext, observer::onError, observer::onComplete);
    }

    /** The users with stories. */
    public void fetchFeed(DisposableObserver<FeedResponse> observer, String cookie) {
        ApiClient.instance.getApiServices().getStoriesFeed(cookie)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultForwarder(this, observer));
    }

    /** One user's stories. */
    public void fetchStories(DisposableObserver<StoriesResponse> observer, String pk, String cookie) {
        ApiClient.instance.getApiServices().getUserStories(pk, cookie)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultForwarder(this, observer));
    }

    /** Saves each media file into dir under its own file name; one onNext per saved file. */
    public void saveMedia(DisposableObserver<File> observer, List<String> urls, File dir) {
        Observable.fromIterable(urls)
                .map(url -> download(url, new File(dir, Uri.parse(url).getLastPathSegment())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer::onNext, observer::onError, observer::onComplete);
    }

    /** Saves one media file as the given file. */
    public File download(String url, File file) throws IOException {
        try (Response response = downloader.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                sink.writeAll(response.body().source());
            }
            return file;
        }
    }
}
