package app.instagram;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import app.util.AppHelper;

/**
 * Caches the loaded native ad and interleaves it into the history list.
 */
public class NativeAdLoadListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final InstagramHistoryFragment historyFragment;

    public NativeAdLoadListener(InstagramHistoryFragment historyFragment) {
        this.historyFragment = historyFragment;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // Cached so InstagramHistoryFragment.onResume can insert it later without another load.
        AppHelper.nativeAdBackup = unifiedNativeAd;
        int counter = 8;
        // Place the native ad at index 0 and at every seventh position after it.
        for (int i = 0; i < this.historyFragment.items.size(); i++) {
            // Ads land at indices 0, 7 and 14, six files apart. size() grows with each insert, so
            // shifted items are still walked.
            if (counter == 8) {
                this.historyFragment.items.add(i, AppHelper.nativeAdBackup);
                counter = 1;
            }
            counter++;
        }
        this.historyFragment.adapter.notifyDataSetChanged();
    }
}
