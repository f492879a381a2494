/*
 * Downloads an Instagram post from a pasted link and, when logged in, lets the user browse
 * stories. A link goes through FetchClickListener into fetchPageJson. jsonObserver parses the JSON
 * reply into an ApiResult and passes it to instaApi.saveMedia. When the stored IsInstaLogin flag
 * is true, fetchStories loads the feed's users into the horizontal userList, and tapping a user
 * makes onUserClick load that user's stories into the three-column storiesList. Each request
 * carries a cookie string built from the stored user_id and session_id. instaApi is set in
 * onCreateView and must exist before these calls send anything.
 */
package app.instagram;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.Objects;

import app.common.AdRequestHelper;
import app.download.callbacks.UserClickListener;
import app.folder.ui.StoriesAdapter;
import app.folder.ui.UserListAdapter;
import app.model.ApiResult;
import app.model.response.FeedResponse;
import app.model.response.StoriesResponse;
import app.model.users.UserItem;
import app.network.InstaApi;
import app.util.AppHelper;
import app.util.PreferenceHelper;
import io.reactivex.observers.DisposableObserver;
import vide.xplayer.videoplayer.mediaplayer.R;

/**
 * Implements UserClickListener so the UserListAdapter built in userObserver can report taps to
 * onUserClick.
 */
public class InstagramUrlFragment extends Fragment implements UserClickListener {

    /**
     * Read by FetchClickListener on each click and filled by InstagramUrlPasteListener.
     */
    public EditText urlInput;
    public TextView loginText, storiesText;
    public Button loginButton, pasteButton;

    /**
     * Replaced with a new UserListAdapter on every feed response rather than updated in place.
     */
    public UserListAdapter adapter;
    /**
     * Set in onCreateView and again in onResume. InstagramUrlPasteListener reads it.
     */
    public ClipboardManager clipboard;
    public RecyclerView userList, storiesList;

    public InstaApi instaApi;
    public ProgressBar progressBar;

    /**
     * Set to 0 in the static block below. InstagramUrlPasteListener uses it as the clip item index, so
     * only the first clipboard item is read.
     */
    public static final int CLIP_ITEM_INDEX;
    public LinearLayout adsContainer;
    public UnifiedNativeAdView adView;

    /**
     * Handles the page JSON requested by fetchPageJson. onComplete, onError and onNext each hide
     * the progress shown before the request.
     */
    public DisposableObserver<JsonObject> jsonObserver = new DisposableObserver() {

        @Override
        public void onComplete() {
            AppHelper.hideProgress();
        }

        @Override
        public void onError(Throwable th) {
            AppHelper.hideProgress();
            th.printStackTrace();
        }

        @Override
        public void onNext(Object obj) {
            JsonElement json = (JsonObject) obj;
            // Progress is hidden before parsing, so it disappears even when parsing or saving
            // fails.
            AppHelper.hideProgress();
            try {
                // A null parse result becomes a NullPointerException that the catch below only
                // logs, so nothing is saved and the user sees no message.
                ApiResult result = Objects.requireNonNull(new Gson().fromJson(json.toString(), new ApiResultTypeToken(this).getType()));
                // The post's image, video or carousel items are saved into statusInstaDir.
                InstagramUrlFragment.this.instaApi.saveMedia(new MediaSaveObserver(InstagramUrlFragment.this.getActivity()), result.getMediaUrls(), AppHelper.statusInstaDir);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    };

    /**
     * Handles the stories fetched for one tapped user in onUserClick.
     */
    public DisposableObserver<StoriesResponse> storiesObserver = new DisposableObserver() {

        @Override
        public void onComplete() {
            InstagramUrlFragment.this.progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onError(Throwable th) {
            InstagramUrlFragment.this.progressBar.setVisibility(View.GONE);
            th.printStackTrace();
        }

        @Override
        public void onNext(Object obj) {
            StoriesResponse response = (StoriesResponse) obj;
            InstagramUrlFragment.this.userList.setVisibility(View.VISIBLE);
            InstagramUrlFragment.this.progressBar.setVisibility(View.GONE);
            try {
                FragmentActivity activity = InstagramUrlFragment.this.getActivity();
                Objects.requireNonNull(response);
                InstagramUrlFragment.this.storiesList.setAdapter(new StoriesAdapter(activity, response.items));
                // storiesList is shown only after its adapter is set, so a failure before that
                // leaves it as it was.
                InstagramUrlFragment.this.storiesList.setVisibility(View.VISIBLE);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    };
    /**
     * Handles the feed requested by fetchStories and fills userList with the users it contains.
     */
    public DisposableObserver<FeedResponse> userObserver = new DisposableObserver() {

        @Override
        public void onComplete() {
            InstagramUrlFragment.this.progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onError(Throwable th) {
            InstagramUrlFragment.this.progressBar.setVisibility(View.GONE);
            th.printStackTrace();
        }

        @Override
        public void onNext(Object obj) {
            FeedResponse feedResponse = (FeedResponse) obj;
            // progressBar is hidden here as well as in onComplete, so the list shows as soon as
            // data arrives.
            InstagramUrlFragment.this.userList.setVisibility(View.VISIBLE);
            InstagramUrlFragment.this.progressBar.setVisibility(View.GONE);
            try {
                FragmentActivity activity = InstagramUrlFragment.this.getActivity();
                Objects.requireNonNull(feedResponse);
                // This fragment is told of taps on a user.
                InstagramUrlFragment.this.adapter = new UserListAdapter(
                        activity,
                        feedResponse.getUsers(),
                        InstagramUrlFragment.this);
                InstagramUrlFragment.this.userList.setAdapter(InstagramUrlFragment.this.adapter);
                InstagramUrlFragment.this.adapter.notifyDataSetChanged();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    };

    /**
     * Rebuilds the link without its query string, asks instaApi for the JSON form of the page with
     * the session cookie, and leaves the result to jsonObserver.
     */
    public final void fetchPageJson(String url) {
        String baseUrl = "";
        StringBuilder sb = new StringBuilder();
        try {
            URI uri = new URI(url);
            baseUrl = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), null, uri.getFragment()).toString();
        } catch (Exception e2) {
            e2.printStackTrace();
            AppHelper.showToast(getActivity(), getResources().getString(R.string.enter_valid_url));
            // Returning here means baseUrl is never used while still empty.
            return;
        }
        String jsonUrl = AdRequestHelper.appendQuery(sb, baseUrl, "?__a=1");
        try {
            // With no network only a toast appears. With a null instaApi nothing happens at all.
            if (!new AppHelper(getActivity()).isNetworkConnected()) {
                AppHelper.showToast(getActivity(), getResources().getString(R.string.no_net_conn));
            } else if (this.instaApi == null) {
            } else {
                // The progress shown here is hidden by jsonObserver when the request ends, whether
                // it succeeds or fails.
                AppHelper.showProgress(getActivity());
                // The cookie has the form ds_user_id=<user_id>; sessionid=<session_id>. With no
                // stored login, both values fall back to empty strings.
                this.instaApi.fetchJson(this.jsonObserver, jsonUrl, "ds_user_id=" + PreferenceHelper.getInstance(getActivity()).prefs.getString("user_id", "") + "; sessionid=" + PreferenceHelper.getInstance(getActivity()).prefs.getString("session_id", ""));
            }
        } catch (Exception e22) {
            e22.printStackTrace();
        }
    }

    /**
     * Loads the feed's users through fetchFeed, not stories. userObserver hides progressBar and
     * fills userList, and a user's stories come later from onUserClick.
     */
    public final void fetchStories() {
        try {
            if (!new AppHelper(getActivity()).isNetworkConnected()) {
                AppHelper.showToast(getActivity(), getResources().getString(R.string.no_net_conn));
            } else if (this.instaApi == null) {
            } else {
                this.progressBar.setVisibility(View.VISIBLE);
                this.instaApi.fetchFeed(this.userObserver, "ds_user_id=" + PreferenceHelper.getInstance(getActivity()).prefs.getString("user_id", "") + "; sessionid=" + PreferenceHelper.getInstance(getActivity()).prefs.getString("session_id", ""));
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    static {
        CLIP_ITEM_INDEX = 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            super.onActivityResult(requestCode, resultCode, intent);
            // Only request code 100 with RESULT_OK is handled, and stories mode starts only if the
            // login flag in preferences is now true.
            if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
                intent.getStringExtra("key");
                if (PreferenceHelper.getInstance(getActivity()).prefs.getBoolean("IsInstaLogin", false)) {
                    showStoriesMode();
                    fetchStories();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Views are bound first because the listeners and the fetchStories call below use these
        // fields.
        View view = layoutInflater.inflate(R.layout.activity_instagram, viewGroup, false);
        this.adsContainer = view.findViewById(R.id.linear_ads_shows);
        this.adView = view.findViewById(R.id.ad_view);
        this.urlInput = view.findViewById(R.id.et_text);
        this.progressBar = view.findViewById(R.id.pr_loading_bar);
        this.loginText = view.findViewById(R.id.tvLogin);
        this.loginButton = view.findViewById(R.id.login_btn1);
        this.pasteButton = view.findViewById(R.id.tv_paste);
        this.userList = view.findViewById(R.id.RVUserList);
        this.storiesList = view.findViewById(R.id.RVStories);
        this.storiesText = view.findViewById(R.id.tvViewStories);


        // Fetch methods check instaApi for null and send nothing when it is null.
        this.instaApi = InstaApi.getInstance(getActivity());
        AppHelper.createDirectories();

        this.clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        // loginButton starts the URL fetch through FetchClickListener.
        this.loginButton.setOnClickListener(new FetchClickListener(this));

        this.pasteButton.setOnClickListener(new InstagramUrlPasteListener(this));

        // One span with horizontal orientation makes userList a single scrolling row. Changing the
        // orientation after setLayoutManager still applies to this manager.
        LinearLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        this.userList.setLayoutManager(gridLayoutManager);
        this.userList.setNestedScrollingEnabled(false);
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Runs after userList has its layout manager, so feed results that arrive later can be
        // laid out.
        if (PreferenceHelper.getInstance(getActivity()).prefs.getBoolean("IsInstaLogin", false)) {
            showStoriesMode();
            fetchStories();
        }

        this.loginText.setOnClickListener(new NoOpClickListener(this));
        // Three columns scrolling vertically hold a user's stories. This list only gets data after
        // a user tap, so it is ready before any stories arrive.
        LinearLayoutManager gridLayoutManager2 = new GridLayoutManager(getActivity(), 3);
        this.storiesList.setLayoutManager(gridLayoutManager2);
        this.storiesList.setNestedScrollingEnabled(false);
        gridLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once disposed, jsonObserver takes no further callbacks from the page request.
        this.jsonObserver.dispose();
    }

    /**
     * A tapped user's stories are fetched into storiesList through storiesObserver.
     */
    @Override
    public void onUserClick(UserItem user) {
        // Unlike the fetch methods, this has no network or null check, so instaApi must already be
        // set by onCreateView.
        this.progressBar.setVisibility(View.VISIBLE);
        // user.pk identifies whose stories are requested, and storiesObserver hides progressBar
        // when the request ends.
        this.instaApi.fetchStories(this.storiesObserver, user.pk, "ds_user_id=" + PreferenceHelper.getInstance(getActivity()).prefs.getString("user_id", "") + "; sessionid=" + PreferenceHelper.getInstance(getActivity()).prefs.getString("session_id", ""));
    }

    /**
     * Switches the header to the stories title and hides loginText. It is called on creation and
     * after login when IsInstaLogin is true.
     */
    public void showStoriesMode() {
        this.storiesText.setText(getResources().getString(R.string.stories));
        this.loginText.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The clipboard service is looked up again on each resume, before InstagramUrlPasteListener can
        // use it.
        this.clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // A fresh ad is bound or requested every time the fragment resumes.
        loadAd(getActivity());
    }

    /**
     * The container stays hidden until an ad is bound. An ad cached in AppHelper.nativeAd is
     * reused across fragments. Otherwise one is requested with AppHelper.nativeBigUnitId.
     */
    public final void loadAd(Activity activity) {
        this.adsContainer.setVisibility(View.GONE);
        if (AppHelper.nativeAd == null) {
            AdLoader adLoader = new com.google.android.gms.ads.AdLoader.Builder(activity, AppHelper.nativeBigUnitId).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                    // The container is shown and the ad is cached before binding, so later resumes
                    // reuse it without a new request.
                    adsContainer.setVisibility(View.VISIBLE);
                    AppHelper.nativeAd = nativeAd;
                    bindNativeAd(nativeAd, adView);
                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    // A clicked ad is dropped from the cache and a replacement is requested right
                    // away for the same activity.
                    AppHelper.nativeAd = null;
                    adsContainer.setVisibility(View.GONE);
                    loadAd(activity);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // On failure the cache is cleared and no retry happens until the next
                    // onResume.
                    AppHelper.nativeAd = null;
                    adsContainer.setVisibility(View.GONE);
                }
            }).build();
            AdRequestHelper.loadAd(adLoader);

        } else {
            this.adsContainer.setVisibility(View.VISIBLE);
            bindNativeAd(AppHelper.nativeAd, this.adView);
        }

    }

    /**
     * Registers each asset view with adView, fills it from nativeAd, and calls setNativeAd last so
     * the ad is attached only after every asset view is in place.
     */
    public void bindNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        TextView callToAction = adView.findViewById(R.id.ad_call_to_action);
        adView.setMediaView(mediaView);
        // Media content is set only when the media view was found in the layout.
        if (adView.getMediaView() != null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(callToAction);
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // The icon is optional. It is hidden when absent and made visible again when present,
        // since the same adView may have hidden it for an earlier ad.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }


}
