/*
 * Handles the dismissal of an interstitial ad shown from FolderListFragment. It asks AppHelper to
 * load the next interstitial, clears the loading flag, and stores the current time in seconds
 * under "mytime", the timestamp other screens compare against AppHelper.timeoutSeconds. When the
 * host is a HomeActivity, it then opens the fragment's detailFragment in MainContainer with a
 * back-stack entry and passes it the folder's path as "FolderPath".
 */
package app.instagram;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdListener;

import java.util.concurrent.TimeUnit;

import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.activity.HomeActivity;
import app.prefs.SharedPrefsHelper;
import app.folder.model.FolderItem;
import app.util.AppHelper;

public class AdClosedListener extends AdListener {
    public final FolderListFragment fragment;
    public final SharedPrefsHelper prefs;
    public final FolderItem folder;

    public AdClosedListener(FolderListFragment fragment, SharedPrefsHelper prefs, FolderItem folder) {
        this.fragment = fragment;
        this.prefs = prefs;
        this.folder = folder;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        AppHelper.loadInterstitialAd((AppCompatActivity) fragment.getActivity());
        AppHelper.interstitialLoading = false;

        // Epoch seconds are narrowed to int so they match the int value that prefs stores and
        // later reads under "mytime".
        int currentTimeSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        prefs.putInt("mytime", currentTimeSeconds);
        if (fragment.getActivity() instanceof HomeActivity) {
            fragment.adShown = true;
            FragmentManager fragmentManager = ((HomeActivity) fragment.getActivity()).getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.MainContainer, fragment.detailFragment);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // A back-stack entry lets the back button return to the folder list.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
            // The arguments are attached after commit(), which only schedules the transaction, so
            // detailFragment has them before it is created.
            Bundle args = new Bundle();
            args.putString("FolderPath", folder.path);
            fragment.detailFragment.setArguments(args);
        }
    }
}
