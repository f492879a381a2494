/*
 * Retrofit interface whose calls return RxJava Observables. One call fetches any absolute URL as
 * raw JSON. The other two use paths relative to the client's base URL, for the story tray and for
 * one user's stories, with pk filled into the path. The caller passes the cookie string on every
 * call.
 */
package vide.xplayer.videoplayer.mediaplayer.api;

import com.google.gson.JsonObject;

import app.model.response.FeedResponse;
import app.model.response.StoriesResponse;
import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * Instagram calls, each sent with the session cookie ("ds_user_id=...; sessionid=...").
 */
public interface APIServices {
    @GET
    Observable<JsonObject> getPostJson(@Url String url, @Header("Cookie") String cookie);

    @GET("api/v1/feed/reels_tray/")
    Observable<FeedResponse> getStoriesFeed(@Header("Cookie") String cookie);

    @GET("api/v1/feed/user/{pk}/reel_media/")
    Observable<StoriesResponse> getUserStories(@Path("pk") String pk, @Header("Cookie") String cookie);
}
