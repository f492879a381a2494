/*
 * Shows the saved files from AppHelper.twitterDir, rebuilt on each onResume, with a native ad at
 * indices 0, 7, 14, and so on. The ad comes from AppHelper.nativeAdBackup when it is cached;
 * otherwise it is loaded through HistoryNativeAdListener, which inserts it into files later. A tap
 * opens FullViewActivity with only the File entries and the tapped file's index. Connectivity,
 * AppHelper.showAds and the time since the "mytime" timestamp decide whether an interstitial is
 * shown first.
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

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.activity.FullViewActivity;
import app.download.callbacks.FileClickCallback;
import app.prefs.SharedPrefsHelper;
import app.folder.ui.MediaAdapter;
import app.util.AppHelper;
import app.common.AdRequestHelper;

/**
 * Lists the files in AppHelper.twitterDir with native ads mixed in. MediaAdapter reports taps back
 * through onFileClick.
 */
public class TwitterHistoryFragment extends Fragment implements FileClickCallback {
    public RecyclerView recyclerView;
    public LinearLayout emptyView;
    public MediaAdapter adapter;
    /**
     * Holds File entries and native ad objects together. HistoryNativeAdListener inserts into this
     * same list.
     */
    public ArrayList<Object> files;

    public TwitterHistoryFragment() {
    }

    @Override
    public void onFileClick(int pos, File file) {
        // The adapter position is not used, because it counts ad slots. The index is recomputed
        // among files only.
        String fileName = file.getName();
        ArrayList allFiles = new ArrayList();


        for (int i = 0; i < files.size(); i++) {
            if (files.get(i) instanceof File) {
                allFiles.add((File) files.get(i));
            }
        }

        // Stays 0 if no name matches, and the last match wins. For example, [ad, a.mp4, b.mp4]
        // tapped on b.mp4 gives allFiles [a, b] and p = 1.
        int p = 0;
        for (int i = 0; i < allFiles.size(); i++) {
            if (((File) allFiles.get(i)).getName().equals(fileName)) {
                p = i;
            }
        }


        Intent intent = new Intent(getActivity(), FullViewActivity.class);
        // Both ArrayList and File are Serializable, so the whole list travels in the Intent.
        intent.putExtra("ImageDataFile", allFiles);
        intent.putExtra("Position", p);
        intent.putExtra("instgram", "Twitter");
        SharedPrefsHelper prefs = new SharedPrefsHelper(getActivity());

        int currentTimeSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        int oldTimeSeconds = prefs.getInt("mytime");


        if (AppHelper.isConnected(getActivity())) {

            // An ad is due only when at least timeoutSeconds have passed since "mytime". For
            // example, with mytime 1000, now 1100 and a timeout of 60, 100 ≥ 60, so the ad shows.
            if (AppHelper.showAds && currentTimeSeconds - oldTimeSeconds >= AppHelper.timeoutSeconds) {
                if (AppHelper.interstitialAd != null && AppHelper.interstitialAd.isLoaded()) {
                    // The ad is shown only while the fragment is at least STARTED. Otherwise the
                    // viewer opens at once.
                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                        AppHelper.interstitialLoading = true;
                        AppHelper.interstitialAd.show();
                    } else {
                        getActivity().startActivity(intent);
                    }
                    // Closing the ad loads the next one and resets "mytime", which restarts the
                    // timeout, and only then opens the viewer.
                    AppHelper.interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            AppHelper.loadInterstitialAd((AppCompatActivity) getActivity());
                            AppHelper.interstitialLoading = false;

                            int currentTimeSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());

                            prefs.putInt("mytime", currentTimeSeconds);
                            getActivity().startActivity(intent);
                        }
                    });
                } else {
                    // With no ad ready, a load is started for a later tap and the viewer opens
                    // without waiting.
                    AppHelper.loadInterstitialAd((AppCompatActivity) getActivity());
                    getActivity().startActivity(intent);
                }
            } else {
                getActivity().startActivity(intent);
            }

        } else {
            // When offline, no viewer opens; only the dialog is shown.
            AppHelper.showNoInternetDialog(getActivity());
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // A new list on every resume drops ads inserted earlier, and they are added again below.
        files = new ArrayList();

        int counter = 8;

        // listFiles() returns null if the directory is missing or unreadable. In that case neither
        // view's visibility is changed.
        File[] allFiles = AppHelper.twitterDir.listFiles();
        if (allFiles != null) {

            for (File file : allFiles) {
                files.add(file);
            }

            if (files.size() > 0) {
                // The adapter keeps this same list, so ads inserted later appear after
                // notifyDataSetChanged.
                adapter = new MediaAdapter(getActivity(), files, this);
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);

                recyclerView.setAdapter(adapter);
                // A load is started only while nothing is cached, because HistoryNativeAdListener
                // stores the loaded ad in nativeAdBackup.
                if (AppHelper.nativeAdBackup == null) {
                    AdLoader.Builder builder = new AdLoader.Builder(getActivity(), AppHelper.nativeUnitId);
                    builder.forUnifiedNativeAd(new HistoryNativeAdListener(this));

                    AdRequestHelper.loadAd(builder.withAdListener(new HistoryAdListener(this))
                            .build());
                } else {
                    // fill every eighth position with the cached ad
                    for (int i = 0; i < files.size(); i++) {
                        if (counter == 8) {
                            files.add(i, AppHelper.nativeAdBackup);
                            counter = 1;
                        }
                        counter++;

                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("m");

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        recyclerView = view.findViewById(R.id.rv_fileList);
        emptyView = view.findViewById(R.id.tv_NoResult);


        return view;
    }


}
