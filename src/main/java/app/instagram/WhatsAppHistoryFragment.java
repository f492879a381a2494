/*
 * Lists the files in AppHelper.whatsappDir through MediaAdapter, mixes native ads into the same
 * list, and opens a tapped file in FullViewActivity. onResume rebuilds files from the directory
 * each time, so earlier ads never pile up, and NativeAdInsertListener may add ads to that list
 * later. Because files holds both File and ad objects, onFileClick filters it by type before
 * building the viewer's list. Opening a file may first show an interstitial, with the viewer
 * started once the ad is closed.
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

import app.common.AdRequestHelper;
import app.download.callbacks.FileClickCallback;
import app.folder.ui.MediaAdapter;
import app.prefs.SharedPrefsHelper;
import app.util.AppHelper;
import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.activity.FullViewActivity;

public class WhatsAppHistoryFragment extends Fragment implements FileClickCallback {
    /**
     * Holds File objects and native ads together, so each item's type must be checked before use.
     */
    public ArrayList<Object> files;

    public Context context;
    public MediaAdapter fileAdapter;
    public RecyclerView fileList;
    public LinearLayout noResultView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("m");
        }
    }

    @Override
    public void onFileClick(int position, File file) {
        String fileName = file.getName();
        ArrayList<File> newFiles = new ArrayList<>();
        int selectedNewFile = 0;
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i) instanceof File) {
                newFiles.add((File) files.get(i));
            }
        }
        // The viewer index is found by name among File entries only, since ads in files shift
        // adapter positions. With duplicate names the last match wins, and no match gives 0.
        for (int i = 0; i < newFiles.size(); i++) {
            if (newFiles.get(i).getName().equals(fileName)) {
                selectedNewFile = i;
            }
        }
        Intent intent = new Intent(context, FullViewActivity.class);
        intent.putExtra("ImageDataFile", newFiles);
        intent.putExtra("Position", selectedNewFile);
        intent.putExtra("instgram", "WhatsApp");
        SharedPrefsHelper helper = new SharedPrefsHelper(getActivity());
        // Seconds since the stored mytime. For example, with mytime 1000 and a clock of 1045
        // seconds, adTime is 45, and the interstitial path runs only if timeoutSeconds is 45 or
        // less.
        int adTime = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - helper.getInt("mytime");
        if (AppHelper.isConnected(getActivity())) {
            if (AppHelper.showAds && adTime >= AppHelper.timeoutSeconds) {
                if (AppHelper.interstitialAd != null && AppHelper.interstitialAd.isLoaded()) {
                    // The interstitial is shown only while the fragment is at least STARTED;
                    // otherwise the viewer opens straight away.
                    if (getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
                        AppHelper.interstitialLoading = true;
                        AppHelper.interstitialAd.show();
                    } else {
                        getActivity().startActivity(intent);
                    }
                    // After a shown ad closes, the next interstitial is requested, mytime is reset
                    // to now, and the viewer opens.
                    AppHelper.interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            AppHelper.loadInterstitialAd((AppCompatActivity) getActivity());
                            AppHelper.interstitialLoading = false;
                            int lastSavedTime = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                            helper.putInt("mytime", lastSavedTime);
                            getActivity().startActivity(intent);
                        }
                    });
                    return;
                }
                // With no loaded interstitial, a new one is requested and the viewer opens without
                // waiting.
                AppHelper.loadInterstitialAd((AppCompatActivity) getActivity());
            }
            getActivity().startActivity(intent);
            return;
        }
        // When offline, only the no-internet dialog appears and the viewer is not opened.
        AppHelper.showNoInternetDialog(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        context = getActivity();
        files = new ArrayList<>();
        File[] whatsappImages = AppHelper.whatsappDir.listFiles();
        // When listFiles returns null, nothing is bound and the views keep their previous state.
        if (whatsappImages != null) {
            for (File file : whatsappImages) {
                files.add(file);
            }
            fileAdapter = new MediaAdapter(context, files, this);
            fileList.setAdapter(fileAdapter);
            // An empty folder shows noResultView and requests no ad.
            if (files.size() == 0) {
                noResultView.setVisibility(View.VISIBLE);
                fileList.setVisibility(View.GONE);
                return;
            }
            noResultView.setVisibility(View.GONE);
            fileList.setVisibility(View.VISIBLE);
            fileList.setAdapter(fileAdapter);
            // Without a cached ad, one is requested and placed later by NativeAdInsertListener.
            // Otherwise the cached ad is placed right away below.
            if (AppHelper.nativeAdBackup == null) {
                AdLoader adLoader = new com.google.android.gms.ads.AdLoader.Builder(getActivity(), AppHelper.nativeUnitId).forUnifiedNativeAd(new NativeAdInsertListener(this)).withAdListener(new AdFailureListener(this)).build();
                AdRequestHelper.loadAd(adLoader);
                return;
            }
            // Put the cached native ad at every 8th position of the list
            int counter = 8;
            // The list grows during the walk, so files.size() is re-read on each pass. An ad is
            // added only once every seven passes, so the loop still ends.
            for (int i = 0; i < files.size(); i++) {
                if (counter == 8) {
                    files.add(i, AppHelper.nativeAdBackup);
                    counter = 1;
                }
                counter++;
            }
            fileAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_history, container, false);
        fileList = v.findViewById(R.id.rv_fileList);
        noResultView = v.findViewById(R.id.tv_NoResult);
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Also set in onResume. onFileClick uses it to build the viewer intent.
        this.context = context;
    }

}
