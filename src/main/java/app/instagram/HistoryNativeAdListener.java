/*
 * Receives a native ad for TwitterHistoryFragment and caches it in AppHelper.nativeAdBackup, so
 * later resumes reuse it without loading. It inserts the ad into the fragment's files and
 * refreshes the adapter.
 */
package app.instagram;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import app.util.AppHelper;

public class HistoryNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final TwitterHistoryFragment historyFragment;

    public HistoryNativeAdListener(TwitterHistoryFragment fragment) {
        this.historyFragment = fragment;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        AppHelper.nativeAdBackup = unifiedNativeAd;
        // Starting at 8 puts the ad at index 0. Because the list grows inside the loop, ads land
        // at 0, 7, 14, and so on, each followed by six files. For example, 12 files end up as 14
        // entries, with ads at 0 and 7.
        int counter = 8;
        // fill every eighth position with the loaded ad
        for (int i = 0; i < historyFragment.files.size(); i++) {
            if (counter == 8) {
                historyFragment.files.add(i, AppHelper.nativeAdBackup);
                counter = 1;
            }
            counter++;
        }
        historyFragment.adapter.notifyDataSetChanged();
    }
}
