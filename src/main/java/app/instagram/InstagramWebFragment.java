/*
 * Takes an Instagram post link, rebuilds it as a JSON request and saves the post's media. When the
 * stored "IsInstaLogin" flag is set, it also lists the feed's users and then a tapped user's
 * stories. fetchUrl hands the response to jsonObserver, which passes the parsed media URLs to
 * instaApi.saveMedia. loadStories fills userList through userObserver, whose adapter calls back
 * into onUserClick, and that fills storyList through storiesObserver. The three observers are
 * fields created once with the fragment, and every request carries a cookie built from the
 * "user_id" and "session_id" preferences. onResume refills urlInput from the "CopyIntent" extra or
 * the clipboard each time the screen returns.
 */
package app.instagram;

import android.app.Activity;
import android.content.ClipData;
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
public class InstagramWebFragment extends Fragment implements UserClickListener {
    /**
     * Index of the clip item that pasteFromClipboard reads; 0 is the first item of the primary
     * clip.
     */
    public static final int CLIP_ITEM_INDEX = 0;
    /**
     * Fetched in onCreateView and again on each onResume, just before pasteFromClipboard reads it.
     */
    public ClipboardManager clipboardManager;
    /**
     * Set once in onCreateView. fetchUrl and loadStories skip their request while it is null, but
     * onUserClick calls it without that check.
     */
    public InstaApi instaApi;
    /**
     * Handles the fetchUrl response. Every callback hides the progress dialog that fetchUrl showed
     * before the request.
     */
    public DisposableObserver<JsonObject> jsonObserver = new DisposableObserver() {
        @Override
        public void onNext(Object obj) {
            JsonElement body = (JsonObject) obj;
            // Hiding the dialog before parsing means it closes even when the parse or the save
            // step below throws.
            AppHelper.hideProgress();
            try {
                // The response text is parsed into ApiResult through the type captured by
                // ApiResultTypeToken. Parse failures are caught and printed, not shown to the user.
                ApiResult result = Objects.requireNonNull(new Gson().fromJson(body.toString(), new ApiResultTypeToken(this).getType()));
                // The post's image, video or carousel items are saved into statusInstaDir.
                InstagramWebFragment.this.instaApi.saveMedia(new MediaSaveObserver(InstagramWebFragment.this.getActivity()), result.getMediaUrls(), AppHelper.statusInstaDir);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable th) {
            // Failures are only printed, so the user sees the dialog close with no message.
            AppHelper.hideProgress();
            th.printStackTrace();
        }

        @Override
        public void onComplete() {
            AppHelper.hideProgress();
        }
    };
    /**
     * The progress bar is hidden on every outcome.
     */
    public DisposableObserver<StoriesResponse> storiesObserver = new DisposableObserver() {
        @Override
        public void onError(Throwable th) {
            // Each of the three callbacks hides the bar that onUserClick showed.
            InstagramWebFragment.this.progressBar.setVisibility(View.GONE);
            th.printStackTrace();
        }

        @Override
        public void onComplete() {
            InstagramWebFragment.this.progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onNext(Object obj) {
            StoriesResponse response = (StoriesResponse) obj;
            // userList is made visible again here, although userObserver has already shown it by
            // this point.
            InstagramWebFragment.this.userList.setVisibility(View.VISIBLE);
            InstagramWebFragment.this.progressBar.setVisibility(View.GONE);
            try {
                FragmentActivity activity = InstagramWebFragment.this.getActivity();
                // A null response throws here and is caught below, so storyList keeps its earlier
                // adapter and visibility.
                Objects.requireNonNull(response);
                InstagramWebFragment.this.storyList.setAdapter(new StoriesAdapter(activity, response.items));
                InstagramWebFragment.this.storyList.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Cleared and refilled by pasteFromClipboard on every resume.
     */
    public EditText urlInput;
    /**
     * Handles the loadStories feed response. The list is shown and the progress bar hidden before
     * parsing, so they change even if building the adapter fails.
     */
    public DisposableObserver<FeedResponse> userObserver = new DisposableObserver() {
        @Override
        public void onError(Throwable th) {
            // Each of the three callbacks hides the bar that loadStories showed.
            InstagramWebFragment.this.progressBar.setVisibility(View.GONE);
            th.printStackTrace();
        }

        @Override
        public void onComplete() {
            InstagramWebFragment.this.progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onNext(Object obj) {
            FeedResponse response = (FeedResponse) obj;
            InstagramWebFragment.this.userList.setVisibility(View.VISIBLE);
            InstagramWebFragment.this.progressBar.setVisibility(View.GONE);
            try {
                FragmentActivity activity = InstagramWebFragment.this.getActivity();
                // A null response throws here and is caught, which leaves the earlier userAdapter
                // in place.
                Objects.requireNonNull(response);
                // Each response replaces any earlier adapter.
                InstagramWebFragment.this.userAdapter = new UserListAdapter(activity, response.getUsers(), InstagramWebFragment.this);
                // The adapter was given this fragment as its UserClickListener, so tapping a user
                // ends in onUserClick.
                InstagramWebFragment.this.userList.setAdapter(InstagramWebFragment.this.userAdapter);
                InstagramWebFragment.this.userAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    public Button loginButton;
    public ImageView loginImage;
    public LinearLayout loginLayout;
    /**
     * Checked or cleared to match the stored "IsInstaLogin" flag, in onCreateView and again in
     * onActivityResult.
     */
    public SwitchCompat loginSwitch;
    public ProgressBar progressBar;
    public Button pasteButton;
    public RecyclerView storyList;
    /**
     * Replaced by each feed response in userObserver.
     */
    public UserListAdapter userAdapter;
    /**
     * Switched to the stories label by showStoriesLabel once the login flag is set.
     */
    public TextView storiesText;
    /**
     * Holds the feed's users, while storyList holds the selected user's stories.
     */
    public RecyclerView userList;

    /**
     * Drops the query and appends "?__a=1". For example, path /p/x/ with query q=1 becomes
     * /p/x/?__a=1. The request carries the saved cookies.
     */
    public final void fetchUrl(String url) {
        StringBuilder sb = new StringBuilder();
        String baseUrl = "";
        try {
            // Rebuild the URL without its query string.
            URI uri = new URI(url);
            String scheme = uri.getScheme();
            String authority = uri.getAuthority();
            String path = uri.getPath();
            String fragment = uri.getFragment();
            baseUrl = new URI(scheme, authority, path, null, fragment).toString();
        } catch (Exception e) {
            // A string that is not a valid URI, such as one containing a space, ends here with the
            // valid-URL toast, and no request is made.
            e.printStackTrace();
            AppHelper.showToast(getActivity(), getResources().getString(R.string.enter_valid_url));
            return;
        }
        sb.append(baseUrl);
        sb.append("?__a=1");
        url = sb.toString();
        try {
            // When offline, only a toast appears and the progress dialog is never opened.
            if (!new AppHelper(getActivity()).isNetworkConnected()) {
                AppHelper.showToast(getActivity(), getResources().getString(R.string.no_net_conn));
            } else if (this.instaApi != null) {
                // The dialog opened here is closed by whichever jsonObserver callback runs.
                AppHelper.showProgress(getActivity());
                // Missing preferences default to "", giving the cookie "ds_user_id=; sessionid=".
                this.instaApi.fetchJson(this.jsonObserver, url, "ds_user_id=" + PreferenceHelper.getInstance(getActivity()).prefs.getString("user_id", "") + "; sessionid=" + PreferenceHelper.getInstance(getActivity()).prefs.getString("session_id", ""));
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
                // Hidden again by every userObserver callback.
                this.progressBar.setVisibility(View.VISIBLE);
                // The cookie string is built the same way as in fetchUrl.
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
            // Clearing first means any typed text is lost on each resume, and the field stays
            // empty when no source holds a link containing "instagram.com".
            this.urlInput.setText("");
            String stringExtra = getActivity().getIntent().getStringExtra("CopyIntent");
            // A non-empty extra decides alone: if it lacks "instagram.com", the field stays empty
            // and the clipboard is not consulted.
            if (stringExtra == null || stringExtra.equals("")) {
                if (!this.clipboardManager.hasPrimaryClip()) {
                    return;
                }
                // A plain-text clip is pasted whole when it contains the text anywhere. For
                // example, "see instagram.com/p/x" is pasted with its leading "see ". Other clip
                // types go to the two branches below, which apply the same test to the same item.
                if (this.clipboardManager.getPrimaryClipDescription().hasMimeType("text/plain")) {
                    ClipData.Item itemAt = this.clipboardManager.getPrimaryClip().getItemAt(CLIP_ITEM_INDEX);
                    if (itemAt.getText().toString().contains("instagram.com")) {
                        this.urlInput.setText(itemAt.getText().toString());
                        return;
                    }
                    return;
                } else if (!this.clipboardManager.getPrimaryClip().getItemAt(CLIP_ITEM_INDEX).getText().toString().contains("instagram.com")) {
                    return;
                } else {
                    this.urlInput.setText(this.clipboardManager.getPrimaryClip().getItemAt(CLIP_ITEM_INDEX).getText().toString());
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
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            super.onActivityResult(requestCode, resultCode, intent);
            // Only request code 100 with RESULT_OK is handled, and every other result leaves the
            // switch as it was.
            if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
                intent.getStringExtra("key");
                // The stored flag, not the returned intent, decides whether the label is shown and
                // the feed is loaded.
                if (PreferenceHelper.getInstance(getActivity()).prefs.getBoolean("IsInstaLogin", false)) {
                    this.loginSwitch.setChecked(true);
                    showStoriesLabel();
                    loadStories();
                    return;
                }
                // When the flag is not set, only the switch is cleared, and the label and lists
                // stay as they were.
                this.loginSwitch.setChecked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.activity_webinstagram, viewGroup, false);
        this.urlInput = view.findViewById(R.id.et_text);
        this.progressBar = view.findViewById(R.id.pr_loading_bar);
        this.loginImage = view.findViewById(R.id.tvLogin);
        this.loginButton = view.findViewById(R.id.login_btn1);
        this.pasteButton = view.findViewById(R.id.tv_paste);
        this.userList = view.findViewById(R.id.RVUserList);
        this.storyList = view.findViewById(R.id.RVStories);
        this.storiesText = view.findViewById(R.id.tvViewStories);
        this.loginSwitch = view.findViewById(R.id.SwitchLogin);
        this.loginLayout = view.findViewById(R.id.RLLoginInstagram);
        // Must be set before loadStories below, which makes no request while instaApi is null.
        this.instaApi = InstaApi.getInstance(getActivity());
        AppHelper.createDirectories();
        this.clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping loginButton goes to InstagramUrlClickListener, which is given this fragment.
        this.loginButton.setOnClickListener(new InstagramUrlClickListener(this));
        this.pasteButton.setOnClickListener(new PasteClickListener(this));
        // The user list uses a one-column grid; the story list below uses two columns.
        LinearLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        this.userList.setLayoutManager(gridLayoutManager);
        this.userList.setNestedScrollingEnabled(false);
        // With one span and horizontal orientation, the users sit in a single scrolling row.
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The stored flag decides at creation: if it is set, the label is shown and the feed
        // request starts; otherwise only the switch is cleared.
        if (PreferenceHelper.getInstance(getActivity()).prefs.getBoolean("IsInstaLogin", false)) {
            showStoriesLabel();
            loadStories();
            this.loginSwitch.setChecked(true);
        } else {
            this.loginSwitch.setChecked(false);
        }
        this.loginImage.setOnClickListener(new LoginClickListener(this));
        this.loginLayout.setOnClickListener(new LogoutClickListener(this));
        // Two spans with vertical orientation put the stories two to a row, scrolling down.
        LinearLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        this.storyList.setLayoutManager(layoutManager);
        this.storyList.setNestedScrollingEnabled(false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing jsonObserver stops a pending fetchUrl response from reaching this fragment
        // after it is destroyed.
        this.jsonObserver.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a link copied in another app is picked up. Any text the user
        // typed is cleared.
        this.clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        pasteFromClipboard();
    }

    /**
     * A tapped user's stories are fetched into storyList through storiesObserver.
     */
    @Override
    public void onUserClick(UserItem user) {
        // Hidden again by every storiesObserver callback.
        this.progressBar.setVisibility(View.VISIBLE);
        // user.pk selects whose stories are requested, and the cookie is built the same way as in
        // fetchUrl.
        this.instaApi.fetchStories(this.storiesObserver, user.pk, "ds_user_id=" + PreferenceHelper.getInstance(getActivity()).prefs.getString("user_id", "") + "; sessionid=" + PreferenceHelper.getInstance(getActivity()).prefs.getString("session_id", ""));
    }

    /**
     * Replaces the login prompt with the stories label and hides the login image.
     */
    public void showStoriesLabel() {
        this.storiesText.setText(getActivity().getResources().getString(R.string.stories));
        this.storiesText.setTextColor(getResources().getColor(R.color.white));
        this.loginImage.setVisibility(View.GONE);
    }
}
