/*
 * Handles a tap on a folder row, but only when the adapter's fragment is a FolderListFragment
 * nested inside a MainVideoFragment. It swaps the parent's tab strip and pager for the folder name
 * and creates a new FolderContentFragment as the detail screen. It then decides between showing an
 * interstitial and opening the detail screen at once, using network state, AppHelper.showAds, the
 * seconds since the value stored under "mytime", and whether an ad is loaded. Opening replaces
 * MainContainer in a HomeActivity host and passes the folder path under "FolderPath". When an ad
 * is involved, an AdClosedListener built from the fragment, prefs helper and folder becomes the
 * ad's listener.
 */
package app.folder.ui;

import android.os.Bundle;
import android.view.View;

import java.util.concurrent.TimeUnit;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import app.instagram.AdClosedListener;
import app.instagram.FolderContentFragment;
import app.instagram.FolderListFragment;
import app.folder.model.FolderItem;
import app.prefs.SharedPrefsHelper;
import app.util.AppHelper;

import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.activity.HomeActivity;
import vide.xplayer.videoplayer.mediaplayer.fragment.MainVideoFragment;

public class FolderClickListener implements View.OnClickListener {
    /**
     * Item captured when the row was bound; its path names the folder to open.
     */
    public final FolderItem folder;
    public final FolderAdapter adapter;

    public FolderClickListener(FolderAdapter folderAdapter, FolderItem folderItem){
        adapter = folderAdapter;
        folder = folderItem;
    }

    @Override
    public void onClick(View view) {
        // Any other fragment or parent type makes the tap do nothing.
        if (adapter.fragment instanceof FolderListFragment) {
            FolderListFragment folderListFragment = (FolderListFragment) adapter.fragment;
            if (folderListFragment.getParentFragment() instanceof MainVideoFragment) {
                // The name is the last "/" segment, e.g. "/storage/emulated/0/Movies" gives
                // "Movies"; split drops trailing empty strings, so "/a/b/" gives "b".
                String[] split = folder.path.split("/");
                String folderName = split[split.length - 1];
                MainVideoFragment mainVideoFragment = (MainVideoFragment) folderListFragment.getParentFragment();
                // These header changes run before the network check, so without a connection the
                // tabs are still hidden and the name shown, even though no folder opens.
                mainVideoFragment.tabLayout.setVisibility(View.INVISIBLE);
                mainVideoFragment.folderNameText.setVisibility(View.VISIBLE);
                mainVideoFragment.folderNameText.setText(folderName);
                mainVideoFragment.viewPager.setVisibility(View.GONE);
                // A new detail fragment is created on every tap, replacing any earlier one held by
                // the list fragment.
                folderListFragment.detailFragment = new FolderContentFragment();
                final SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(folderListFragment.getActivity());
                // Elapsed seconds are the current epoch seconds minus the stored int, e.g. now
                // 1000 and stored 940 gives 60.
                int seconds = (int) (TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - sharedPrefsHelper.getInt("mytime"));
                final Bundle bundle;
                if (AppHelper.isConnected(folderListFragment.getActivity())) {
                    if (AppHelper.showAds) {
                        if (seconds >= AppHelper.timeoutSeconds) {
                            // With no ad ready, a load is started and the folder opens straight
                            // away without an ad.
                            if (AppHelper.interstitialAd == null || !AppHelper.interstitialAd.isLoaded()) {
                                AppHelper.loadInterstitialAd((AppCompatActivity) folderListFragment.getActivity());
                                // Outside a HomeActivity the method returns here, so nothing opens
                                // even though the header was already switched.
                                if (!(folderListFragment.getActivity() instanceof HomeActivity)) {
                                    return;
                                }
                                folderListFragment.adShown = true;
                                FragmentTransaction transaction = folderListFragment.getActivity().getSupportFragmentManager().beginTransaction();
                                // commit only schedules the transaction, so the bundle set at the
                                // end of the method is attached before the transaction runs;
                                // commitAllowingStateLoss also commits after the activity has
                                // saved its state.
                                transaction.replace(R.id.MainContainer, folderListFragment.detailFragment);
                                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                transaction.addToBackStack(null);
                                transaction.commitAllowingStateLoss();
                                bundle = new Bundle();
                            } else {
                                // Show the loaded ad while the fragment is started, otherwise open the folder directly
                                if (folderListFragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                                    // This flag is also cleared by SplashAdListener when an ad
                                    // closes or fails to load.
                                    AppHelper.interstitialLoading = true;
                                    AppHelper.interstitialAd.show();


                                } else if (folderListFragment.getActivity() instanceof HomeActivity) {
                                    folderListFragment.adShown = true;
                                    FragmentTransaction transaction = folderListFragment.getActivity().getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.MainContainer, folderListFragment.detailFragment);
                                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                    transaction.addToBackStack(null);
                                    transaction.commitAllowingStateLoss();
                                    Bundle arguments = new Bundle();
                                    arguments.putString("FolderPath", folder.path);
                                    folderListFragment.detailFragment.setArguments(arguments);
                                }
                                // The listener is registered in both sub-branches, including the
                                // one that already opened the folder, and the method then returns
                                // without reaching the shared bundle code.
                                AppHelper.interstitialAd.setAdListener(new AdClosedListener(folderListFragment, sharedPrefsHelper, folder));
                                return;
                            }
                        } else if (folderListFragment.getActivity() instanceof HomeActivity) {
                            folderListFragment.adShown = true;
                            FragmentTransaction transaction = folderListFragment.getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.MainContainer, folderListFragment.detailFragment);
                            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            transaction.addToBackStack(null);
                            transaction.commitAllowingStateLoss();
                            bundle = new Bundle();
                        } else {
                            return;
                        }
                    } else if (folderListFragment.getActivity() instanceof HomeActivity) {
                        folderListFragment.adShown = true;
                        FragmentTransaction transaction = folderListFragment.getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.MainContainer, folderListFragment.detailFragment);
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        transaction.addToBackStack(null);
                        transaction.commitAllowingStateLoss();
                        bundle = new Bundle();
                    } else {
                        return;
                    }
                    // Reached only by the three branches that open the folder and create the
                    // bundle.
                    bundle.putString("FolderPath", folder.path);
                    folderListFragment.detailFragment.setArguments(bundle);
                } else {
                    AppHelper.showNoInternetDialog(folderListFragment.getActivity());
                }
            }
        }
    }
}
