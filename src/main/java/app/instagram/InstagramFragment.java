package app.instagram;

import android.content.ClipData;
import android.content.ClipboardManager;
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

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.Objects;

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
 * Takes an Instagram URL, fetches its JSON with the saved session cookie, and lists the user's
 * feed when the "IsInstaLogin" flag is set.
 */
public class InstagramFragment extends Fragment implements UserClickListener {
    public static final int DEFAULT_TAB = 0;
    public ClipboardManager clipboardManager;
    public InstaApi instaApi;
    /**
     * Handles the fetchUrl response. Every callback hides the progress dialog that fetchUrl showed
     * before the request.
     */
    public DisposableObserver<JsonObject> storyObserver = new DisposableObserver() {
        @Override
        public void onNext(Object obj) {
            JsonElement body = (JsonObject) obj;
            InstagramFragment.this.getActivity();
            AppHelper.hideProgress();
            try {
                body.toString();
                // The response text is parsed into ApiResult through the type captured by
                // StoryPagerLoader. Parse failures are caught and printed, not shown to the user.
                ApiResult result = Objects.requireNonNull((ApiResult) new Gson().fromJson(body.toString(), new StoryPagerLoader(this).getType()));
                // The post's image, video or carousel items are saved into statusInstaDir.
                InstagramFragment.this.instaApi.saveMedia(new MediaSaveObserver(InstagramFragment.this.getActivity()), result.getMediaUrls(), AppHelper.statusInstaDir);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable th) {
            InstagramFragment.this.getActivity();
            AppHelper.hideProgress();
            th.printStackTrace();
        }

        @Override
        public void onComplete() {
            InstagramFragment.this.getActivity();
            AppHelper.hideProgress();
        }
    };
    /**
     * The progress bar is hidden on every outcome. 8 is View.GONE and 0 is View.VISIBLE.
     */
    public DisposableObserver<StoriesResponse> mediaObserver = new DisposableObserver() {
        @Override
        public void onError(Throwable th) {
            InstagramFragment.this.progressBar.setVisibility(8);
            th.printStackTrace();
        }

        @Override
        public void onComplete() {
            InstagramFragment.this.progressBar.setVisibility(8);
        }

        @Override
        public void onNext(Object obj) {
            StoriesResponse response = (StoriesResponse) obj;
            InstagramFragment.this.userList.setVisibility(0);
            InstagramFragment.this.progressBar.setVisibility(8);
            try {
                FragmentActivity activity = InstagramFragment.this.getActivity();
                Objects.requireNonNull(response);
                InstagramFragment.this.storyList.setAdapter(new StoriesAdapter(activity, response.items));
                InstagramFragment.this.storyList.setVisibility(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    public EditText urlInput;
    /**
     * Handles the loadStories feed response. The list is shown and the progress bar hidden before
     * parsing, so they change even if building the adapter fails.
     */
    public DisposableObserver<FeedResponse> userObserver = new DisposableObserver() {
        @Override
        public void onError(Throwable th) {
            InstagramFragment.this.progressBar.setVisibility(8);
            th.printStackTrace();
        }

        @Override
        public void onComplete() {
            InstagramFragment.this.progressBar.setVisibility(8);
        }

        @Override
        public void onNext(Object obj) {
            FeedResponse response = (FeedResponse) obj;
            InstagramFragment.this.userList.setVisibility(0);
            InstagramFragment.this.progressBar.setVisibility(8);
            try {
                InstagramFragment instagramFragment = InstagramFragment.this;
                FragmentActivity activity = instagramFragment.getActivity();
                Objects.requireNonNull(response);
                InstagramFragment instagramFragment2 = InstagramFragment.this;
                // Each response replaces any earlier adapter.
                instagramFragment.storyAdapter = new UserListAdapter(activity, response.getUsers(), instagramFragment2);
                InstagramFragment instagramFragment22 = InstagramFragment.this;
                instagramFragment22.userList.setAdapter(instagramFragment22.storyAdapter);
                InstagramFragment.this.storyAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    public Button loginButton;
    public ImageView loginImage;
    public LinearLayout loginLayout;
    public SwitchCompat loginSwitch;
    public ProgressBar progressBar;
    public Button pasteButton;
    public RecyclerView storyList;
    public UserListAdapter storyAdapter;
    public TextView storiesText;
    public RecyclerView userList;

    /**
     * Drops the query and appends "?__a=1". For example, path /p/x/ with query q=1 becomes
     * /p/x/?__a=1. The request carries the saved cookies.
     */
    public final void fetchUrl(String str) {
        StringBuilder sb = new StringBuilder();
        String str2 = "";
        try {
            // Rebuild the URL without its query string.
            URI uri = new URI(str);
            String scheme = uri.getScheme();
            str = uri.getAuthority();
            String path = uri.getPath();
            String fragment = uri.getFragment();
            str2 = new URI(scheme, str, path, null, fragment).toString();
        } catch (Exception e) {
            e.printStackTrace();
            AppHelper.showToast(getActivity(), getResources().getString(R.string.enter_valid_url));
            return;
        }
        sb.append(str2);
        sb.append("?__a=1");
        str = sb.toString();
        try {
            if (!new AppHelper(getActivity()).isNetworkConnected()) {
                AppHelper.showToast(getActivity(), getResources().getString(R.string.no_net_conn));
            } else if (this.instaApi != null) {
                AppHelper.showProgress(getActivity());
                // Missing preferences default to "", giving the cookie "ds_user_id=; sessionid=".
                this.instaApi.fetchJson(this.storyObserver, str, "ds_user_id=" + PreferenceHelper.getInstance(getActivity()).prefs.getString("user_id", "") + "; sessionid=" + PreferenceHelper.getInstance(getActivity()).prefs.getString("session_id", ""));
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Loads the logged-in user's feed into userList through userObserver. With no network it only
     * shows a toast.
     */
    public final void loadStories() {
        try {
            if (!new AppHelper(getActivity()).isNetworkConnected()) {
                AppHelper.showToast(getActivity(), getActivity().getResources().getString(R.string.no_net_conn));
            } else if (this.instaApi != null) {
                this.progressBar.setVisibility(0);
                this.instaApi.fetchFeed(this.userObserver, "ds_user_id=" + PreferenceHelper.getInstance(getActivity()).prefs.getString("user_id", "") + "; sessionid=" + PreferenceHelper.getInstance(getActivity()).prefs.getString("session_id", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as TwitterPasteListener, but it accepts only text containing "instagram.com".
     */
    public final void pasteFromClipboard() {
        try {
            this.urlInput.setText("");
            String stringExtra = getActivity().getIntent().getStringExtra("CopyIntent");
            if (stringExtra == null || stringExtra.equals("")) {
                if (!this.clipboardManager.hasPrimaryClip()) {
                    return;
                }
                if (this.clipboardManager.getPrimaryClipDescription().hasMimeType("text/plain")) {
                    ClipData.Item itemAt = this.clipboardManager.getPrimaryClip().getItemAt(0);
                    if (itemAt.getText().toString().contains("instagram.com")) {
                        this.urlInput.setText(itemAt.getText().toString());
                        return;
                    }
                    return;
                } else if (!this.clipboardManager.getPrimaryClip().getItemAt(0).getText().toString().contains("instagram.com")) {
                    return;
                } else {
                    this.urlInput.setText(this.clipboardManager.getPrimaryClip().getItemAt(0).getText().toString());
                    return;
                }
            } else if (stringExtra.contains("instagram.com")) {
                this.urlInput.setText(stringExtra);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        try {
            super.onActivityResult(i, i2, intent);
            if (i == 100 && i2 == -1) {
                intent.getStringExtra("key");
                if (((Boolean) Boolean.valueOf(PreferenceHelper.getInstance(getActivity()).prefs.getBoolean("IsInstaLogin", false))).booleanValue()) {
                    this.loginSwitch.setChecked(true);
                    showStoriesLabel();
                    loadStories();
                    return;
                }
                this.loginSwitch.setChecked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.activity_webinstagram, viewGroup, false);
        this.urlInput = (EditText) inflate.findViewById(R.id.et_text);
        this.progressBar = (ProgressBar) inflate.findViewById(R.id.pr_loading_bar);
        this.loginImage = (ImageView) inflate.findViewById(R.id.tvLogin);
        this.loginButton = (Button) inflate.findViewById(R.id.login_btn1);
        this.pasteButton = (Button) inflate.findViewById(R.id.tv_paste);
        this.userList = (RecyclerView) inflate.findViewById(R.id.RVUserList);
        this.storyList = (RecyclerView) inflate.findViewById(R.id.RVStories);
        this.storiesText = (TextView) inflate.findViewById(R.id.tvViewStories);
        this.loginSwitch = (SwitchCompat) inflate.findViewById(R.id.SwitchLogin);
        this.loginLayout = (LinearLayout) inflate.findViewById(R.id.RLLoginInstagram);
        // Must be set before loadStories below, which makes no request while instaApi is null.
        this.instaApi = InstaApi.getInstance(getActivity());
        AppHelper.createDirectories();
        this.clipboardManager = (ClipboardManager) getActivity().getSystemService("clipboard");
        this.loginButton.setOnClickListener(new InstagramUrlClickListener(this));
        this.pasteButton.setOnClickListener(new PasteClickListener(this));
        // The user list uses a one-column grid; the story list below uses two columns.
        LinearLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        this.userList.setLayoutManager(gridLayoutManager);
        this.userList.setNestedScrollingEnabled(false);
        gridLayoutManager.setOrientation(0);
        if (((Boolean) Boolean.valueOf(PreferenceHelper.getInstance(getActivity()).prefs.getBoolean("IsInstaLogin", false))).booleanValue()) {
            showStoriesLabel();
            loadStories();
            this.loginSwitch.setChecked(true);
        } else {
            this.loginSwitch.setChecked(false);
        }
        this.loginImage.setOnClickListener(new LoginClickListener(this));
        this.loginLayout.setOnClickListener(new LogoutClickListener(this));
        LinearLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        this.storyList.setLayoutManager(layoutManager);
        this.storyList.setNestedScrollingEnabled(false);
        layoutManager.setOrientation(1);
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.storyObserver.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a link copied in another app is picked up. Any text the user
        // typed is cleared.
        this.clipboardManager = (ClipboardManager) getActivity().getSystemService("clipboard");
        pasteFromClipboard();
    }

    /**
     * A tapped user's stories are fetched into storyList through mediaObserver.
     */
    @Override
    public void onUserClick(UserItem user) {
        this.progressBar.setVisibility(0);
        this.instaApi.fetchStories(this.mediaObserver, user.pk, "ds_user_id=" + PreferenceHelper.getInstance(getActivity()).prefs.getString("user_id", "") + "; sessionid=" + PreferenceHelper.getInstance(getActivity()).prefs.getString("session_id", ""));
    }

    /**
     * Replaces the login prompt with the stories label and hides the login image.
     */
    public void showStoriesLabel() {
        this.storiesText.setText(getActivity().getResources().getString(R.string.stories));
        this.storiesText.setTextColor(getResources().getColor(R.color.white));
        this.loginImage.setVisibility(8);
    }
}
