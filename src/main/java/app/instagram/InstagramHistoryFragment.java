/*
 * Lists the files in AppHelper.statusInstaDir in a RecyclerView, places a cached native ad among
 * them, and opens FullViewActivity when a file is clicked. onCreateView binds the list and empty
 * views, which onResume needs because it rebuilds the item list on every resume. The items list is
 * shared with NativeAdLoadListener, which inserts the ad and notifies the adapter once a load
 * finishes. A click may first show an interstitial and open the viewer only after it closes.
 */
package app.instagram;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.download.callbacks.FileClickCallback;
import app.folder.ui.MediaAdapter;
import app.prefs.SharedPrefsHelper;
import app.util.AppHelper;
import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.activity.FullViewActivity;

public class InstagramHistoryFragment extends Fragment implements FileClickCallback {
    /**
     * Holds File entries mixed with UnifiedNativeAd entries; the adapter and NativeAdLoadListener
     * work on this same list.
     */
    public ArrayList<Object> items;
    public MediaAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayout emptyView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            getArguments().getString("m");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_history, viewGroup, false);
        this.recyclerView = view.findViewById(R.id.rv_fileList);
        this.emptyView = view.findViewById(R.id.tv_NoResult);
        return view;
    }

    @Override
    public void onFileClick(int position, File file) {
        String name = file.getName();
        ArrayList files = new ArrayList();
        int started = 0;
        // Only File entries go to the viewer, so ad entries don't shift positions. The argument
        // position is ignored.
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i) instanceof File) {
                files.add((File) this.items.get(i));
            }
        }
        int filePosition = 0;
        // The clicked file is found by name among the File entries, so its index skips ads; with
        // items [ad, f1..f6, ad, f7], clicking f7 gives 6. If no name matches, the index stays 0.
        for (int i = 0; i < files.size(); i++) {
            if (((File) files.get(i)).getName().equals(name)) {
                filePosition = i;
            }
        }
        final Intent intent = new Intent(getActivity(), FullViewActivity.class);
        intent.putExtra("ImageDataFile", files);
        intent.putExtra("Position", filePosition);
        intent.putExtra("instgram", "Instagram");
        final SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(getActivity());
        // Seconds since the last interstitial closed, taken from the timestamp onAdClosed saves
        // under "mytime".
        int seconds = ((int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())) - sharedPrefsHelper.getInt("mytime");
        if (AppHelper.isConnected(getActivity())) {
            if (AppHelper.showAds && seconds >= AppHelper.timeoutSeconds) {
                if (AppHelper.interstitialAd != null && AppHelper.interstitialAd.isLoaded()) {
                    // The interstitial is shown only while the fragment is at least STARTED;
                    // otherwise the viewer opens at once, though the close listener is still
                    // attached.
                    if (getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
                        started = 1;
                    }
                    if (started != 0) {
                        AppHelper.interstitialLoading = true;
                        AppHelper.interstitialAd.show();
                    } else {
                        getActivity().startActivity(intent);
                    }
                    // When the ad closes, the next interstitial is requested, the "mytime" timer
                    // is reset to now, and only then does the viewer open.
                    AppHelper.interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            AppHelper.loadInterstitialAd((AppCompatActivity) InstagramHistoryFragment.this.getActivity());
                            AppHelper.interstitialLoading = false;
                            int nowSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                            sharedPrefsHelper.putInt("mytime", nowSeconds);
                            InstagramHistoryFragment.this.getActivity().startActivity(intent);
                        }
                    });
                    // Returning here keeps the viewer from opening before the shown ad is closed.
                    return;
                }
                // No ready ad: a new one is requested and the viewer opens without waiting for it.
                AppHelper.loadInterstitialAd((AppCompatActivity) getActivity());
            }
            getActivity().startActivity(intent);
        } else {
            AppHelper.showNoInternetDialog(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new list on each resume keeps ads from earlier passes from being inserted twice; when
        // listFiles returns null, the views keep their previous state.
        this.items = new ArrayList<>();
        File[] listFiles = AppHelper.statusInstaDir.listFiles();
        if (listFiles != null) {
            int length = listFiles.length;
            int i = 0;
            while (i < length) {
                this.items.add(listFiles[i]);
                i++;
            }
            int counter = 8;
            if (this.items.size() <= 0) {
                this.emptyView.setVisibility(View.VISIBLE);
                this.recyclerView.setVisibility(View.GONE);
                return;
            }
            this.adapter = new MediaAdapter(getActivity(), this.items, this);
            this.recyclerView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
            this.recyclerView.setAdapter(this.adapter);
            // With no cached ad, a load starts and the list is shown without ads until
            // NativeAdLoadListener inserts one.
            if (AppHelper.nativeAdBackup == null) {
                AdLoader.Builder builder = new AdLoader.Builder(getActivity(), AppHelper.nativeUnitId);
                builder.forUnifiedNativeAd(new NativeAdLoadListener(this));
                builder.withAdListener(new AdLoadListener(this)).build().loadAd(new AdRequest.Builder().build());
                return;
            }
            // The counter starts at 8, so an ad goes at index 0 and again every seventh index; the
            // loop reads the growing size, so 10 files become [ad, f1..f6, ad, f7..f10].
            for (int j = 0; j < this.items.size(); j++) {
                if (counter == 8) {
                    this.items.add(j, AppHelper.nativeAdBackup);
                    counter = 1;
                }
                counter++;
            }
            this.adapter.notifyDataSetChanged();
        }
    }
}
