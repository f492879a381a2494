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
        int i2 = 8;
        // Place the native ad at index 0 and at every seventh position after it.
        for (int i3 = 0; i3 < this.historyFragment.items.size(); i3++) {
            // Ads land at indices 0, 7 and 14, six files apart. size() grows with each insert, so
            // shifted items are still walked.
            if (i2 == 8) {
                this.historyFragment.items.add(i3, AppHelper.nativeAdBackup);
                i2 = 1;
            }
            i2++;
        }
        this.historyFragment.adapter.notifyDataSetChanged();
    }
}
