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
 * Fragment that fetches a post page from a pasted URL and, when logged in, the user's feed. It
 * also shows a native ad cached in AppHelper.
 */
public class InstagramFragment2 extends Fragment implements UserClickListener {

    public EditText urlInput;
    public TextView loginText, storiesText;
    public Button loginButton, pasteButton;

    public UserListAdapter adapter;
    public ClipboardManager clipboard;
    public RecyclerView userList, storiesList;

    public InstaApi apiClient;
    public ProgressBar progressBar;

    /**
     * Set to 0 in the static block below. PasteClickListener2 uses it as the clip item index, so
     * only the first clipboard item is read.
     */
    public static final int DEFAULT_INDEX;
    public LinearLayout adsContainer;
    public UnifiedNativeAdView adView;

    /**
     * Receives the result of fetchPageJson. Every callback hides the progress dialog that
     * fetchPageJson opened, so the dialog closes on success, error and completion alike.
     */
    public DisposableObserver<JsonObject> jsonObserver = new DisposableObserver() {

        @Override
        public void onComplete() {
            InstagramFragment2.this.getActivity();
            AppHelper.hideProgress();
        }

        @Override
        public void onError(Throwable th) {
            InstagramFragment2.this.getActivity();
            AppHelper.hideProgress();
            th.printStackTrace();
        }

        @Override
        public void onNext(Object obj) {
            JsonElement json = (JsonObject) obj;
            InstagramFragment2.this.getActivity();
            AppHelper.hideProgress();
            try {
                json.toString();
                ApiResult result = Objects.requireNonNull((ApiResult) new Gson().fromJson(json.toString(), new FeedPagerLoader(this).getType()));
                // The post's image, video or carousel items are saved into statusInstaDir.
                InstagramFragment2.this.apiClient.saveMedia(new MediaSaveObserver(InstagramFragment2.this.getActivity()), result.getMediaUrls(), AppHelper.statusInstaDir);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    };

    /**
     * Hides progressBar whether the request completes or fails, so the spinner never stays up
     * after a terminal callback.
     */
    public DisposableObserver<StoriesResponse> storiesObserver = new DisposableObserver() {

        @Override
        public void onComplete() {
            InstagramFragment2.this.progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onError(Throwable th) {
            InstagramFragment2.this.progressBar.setVisibility(View.GONE);
            th.printStackTrace();
        }

        @Override
        public void onNext(Object obj) {
            StoriesResponse response = (StoriesResponse) obj;
            InstagramFragment2.this.userList.setVisibility(View.VISIBLE);
            InstagramFragment2.this.progressBar.setVisibility(View.GONE);
            try {
                FragmentActivity activity = InstagramFragment2.this.getActivity();
                Objects.requireNonNull(response);
                InstagramFragment2.this.storiesList.setAdapter(new StoriesAdapter(activity, response.items));
                InstagramFragment2.this.storiesList.setVisibility(View.VISIBLE);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    };
    /**
     * Receives the result of fetchStories. fetchStories made progressBar visible, and each
     * callback here hides it again.
     */
    public DisposableObserver<FeedResponse> userObserver = new DisposableObserver() {

        @Override
        public void onComplete() {
            InstagramFragment2.this.progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onError(Throwable th) {
            InstagramFragment2.this.progressBar.setVisibility(View.GONE);
            th.printStackTrace();
        }

        @Override
        public void onNext(Object obj) {
            FeedResponse feedResponse = (FeedResponse) obj;
            InstagramFragment2.this.userList.setVisibility(View.VISIBLE);
            InstagramFragment2.this.progressBar.setVisibility(View.GONE);
            try {
                InstagramFragment2 socialFragment2 = InstagramFragment2.this;
                FragmentActivity activity = socialFragment2.getActivity();
                Objects.requireNonNull(feedResponse);
                // This fragment is told of taps on a user.
                UserClickListener marker = InstagramFragment2.this;
                socialFragment2.adapter = new UserListAdapter(
                        activity,
                        feedResponse.getUsers(),
                        marker);
                InstagramFragment2 socialFragment22 = InstagramFragment2.this;
                socialFragment22.userList.setAdapter(socialFragment22.adapter);
                InstagramFragment2.this.adapter.notifyDataSetChanged();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    };

    /**
     * Drops the query from the entered URL, appends "?__a=1" via AdRequestHelper, and sends the
     * saved login cookies with the request.
     */
    public final void fetchPageJson(String str) {
        String str2 = "";
        StringBuilder sb = new StringBuilder();
        try {
            URI uri = new URI(str);
            URI uri2 = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), null, uri.getFragment());
            str2 = uri2.toString();
        } catch (Exception e2) {
            e2.printStackTrace();
            AppHelper.showToast(getActivity(), getResources().getString(R.string.enter_valid_url));
            return;
        }
        String appendQuery = AdRequestHelper.appendQuery(sb, str2, "?__a=1");
        try {
            // With no network only a toast appears. With a null apiClient nothing happens at all.
            if (!new AppHelper(getActivity()).isNetworkConnected()) {
                AppHelper.showToast(getActivity(), getResources().getString(R.string.no_net_conn));
            } else if (this.apiClient == null) {
            } else {
                AppHelper.showProgress(getActivity());
                // Cookie header in the form "ds_user_id=<user_id>; sessionid=<session_id>". Both
                // values default to empty when the keys are missing, and logout also empties them.
                this.apiClient.fetchJson(this.jsonObserver, appendQuery, "ds_user_id=" + PreferenceHelper.getInstance(getActivity()).prefs.getString("user_id", "") + "; sessionid=" + PreferenceHelper.getInstance(getActivity()).prefs.getString("session_id", ""));
            }
        } catch (Exception e22) {
            e22.printStackTrace();
        }
    }

    /**
     * Shows progressBar and requests the feed through fetchFeed, with userObserver as the
     * receiver. userObserver hides the bar again.
     */
    public final void fetchStories() {
        try {
            if (!new AppHelper(getActivity()).isNetworkConnected()) {
                AppHelper.showToast(getActivity(), getResources().getString(R.string.no_net_conn));
            } else if (this.apiClient == null) {
            } else {
                this.progressBar.setVisibility(View.VISIBLE);
                this.apiClient.fetchFeed(this.userObserver, "ds_user_id=" + PreferenceHelper.getInstance(getActivity()).prefs.getString("user_id", "") + "; sessionid=" + PreferenceHelper.getInstance(getActivity()).prefs.getString("session_id", ""));
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    static {
        int i2 = 0;
        DEFAULT_INDEX = i2;
    }

    @Override
    public void onActivityResult(int i2, int i3, Intent intent) {
        try {
            super.onActivityResult(i2, i3, intent);
            if (i2 == 100 && i3 == -1) {
                // A null result intent makes this line throw. The catch logs it and no refresh
                // happens.
                intent.getStringExtra("key");
                if (Boolean.valueOf(PreferenceHelper.getInstance(getActivity()).prefs.getBoolean("IsInstaLogin", false))) {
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
        View inflate = layoutInflater.inflate(R.layout.activity_instagram, viewGroup, false);
        this.adsContainer = (LinearLayout) inflate.findViewById(R.id.linear_ads_shows);
        this.adView = (UnifiedNativeAdView) inflate.findViewById(R.id.ad_view);
        this.urlInput = (EditText) inflate.findViewById(R.id.et_text);
        this.progressBar = (ProgressBar) inflate.findViewById(R.id.pr_loading_bar);
        this.loginText = (TextView) inflate.findViewById(R.id.tvLogin);
        this.loginButton = (Button) inflate.findViewById(R.id.login_btn1);
        this.pasteButton = (Button) inflate.findViewById(R.id.tv_paste);
        this.userList = (RecyclerView) inflate.findViewById(R.id.RVUserList);
        this.storiesList = (RecyclerView) inflate.findViewById(R.id.RVStories);
        this.storiesText = (TextView) inflate.findViewById(R.id.tvViewStories);


        // Fetch methods check apiClient for null and send nothing when it is null.
        this.apiClient = InstaApi.getInstance(getActivity());
        AppHelper.createDirectories();

        this.clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        this.loginButton.setOnClickListener(new FetchClickListener(this));

        this.pasteButton.setOnClickListener(new PasteClickListener2(this));

        // A one-column grid, so users appear as a vertical list.
        LinearLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        this.userList.setLayoutManager(gridLayoutManager);
        this.userList.setNestedScrollingEnabled(false);
        gridLayoutManager.setOrientation(0);
        // Restores the logged-in view when the fragment is created, matching the handling in
        // onActivityResult.
        if (Boolean.valueOf(PreferenceHelper.getInstance(getActivity()).prefs.getBoolean("IsInstaLogin", false))) {
            showStoriesMode();
            fetchStories();
        }

        this.loginText.setOnClickListener(new NoOpClickListener(this));
        // Stories are laid out three per row.
        LinearLayoutManager gridLayoutManager2 = new GridLayoutManager(getActivity(), 3);
        this.storiesList.setLayoutManager(gridLayoutManager2);
        this.storiesList.setNestedScrollingEnabled(false);
        gridLayoutManager2.setOrientation(1);
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.jsonObserver.dispose();
    }

    /**
     * A tapped user's stories are fetched into storiesList through storiesObserver.
     */
    @Override
    public void onUserClick(UserItem user) {
        this.progressBar.setVisibility(View.VISIBLE);
        this.apiClient.fetchStories(this.storiesObserver, user.pk, "ds_user_id=" + PreferenceHelper.getInstance(getActivity()).prefs.getString("user_id", "") + "; sessionid=" + PreferenceHelper.getInstance(getActivity()).prefs.getString("session_id", ""));
    }

    /**
     * Switches the header to the stories title and hides the login prompt. It is used in both the
     * create path and the post-login path.
     */
    public void showStoriesMode() {
        this.storiesText.setText(getResources().getString(R.string.stories));
        this.loginText.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The clipboard service is looked up again on each resume, before PasteClickListener2 can
        // use it.
        this.clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        loadAd(getActivity());
    }

    /**
     * The container stays hidden until an ad is bound. An ad cached in AppHelper.nativeAd is
     * reused across fragments. Otherwise one is requested with AppHelper.bannerUnitId.
     */
    public final void loadAd(Activity activity) {
        this.adsContainer.setVisibility(View.GONE);
        if (AppHelper.nativeAd == null) {
            AdLoader adLoader = new com.google.android.gms.ads.AdLoader.Builder(activity, AppHelper.bannerUnitId).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                    adsContainer.setVisibility(View.VISIBLE);
                    AppHelper.nativeAd = nativeAd;
                    bindNativeAd(nativeAd, adView);
                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    // After a click the cached ad is dropped and a new one requested, so the
                    // clicked ad is not shown again.
                    AppHelper.nativeAd = null;
                    adsContainer.setVisibility(View.GONE);
                    loadAd(activity);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError i2) {
                    super.onAdFailedToLoad(i2);
                    // On failure the container stays hidden and the cache stays empty, so the next
                    // onResume tries again.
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
     * Binds headline, body, call to action, icon and media into adView.
     */
    public void bindNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        TextView calltoaction = adView.findViewById(R.id.ad_call_to_action);
        adView.setMediaView(mediaView);
        if (adView.getMediaView() != null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(calltoaction);
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // The icon is optional. It is hidden when absent so no empty image slot shows.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Called last, after all asset views are registered on adView.
        adView.setNativeAd(nativeAd);
    }


}
