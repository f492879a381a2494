/*
 * Runs when the loader built in WhatsAppHistoryFragment.onResume delivers an ad, then refreshes
 * the adapter so the inserted items show.
 */
package app.instagram;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import app.util.AppHelper;

/**
 * Inserts the newly loaded native ad into WhatsAppHistoryFragment's list and caches it in
 * AppHelper.nativeAdBackup.
 */
public class NativeAdInsertListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final WhatsAppHistoryFragment historyFragment;

    public NativeAdInsertListener(WhatsAppHistoryFragment historyFragment) {
        this.historyFragment = historyFragment;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        AppHelper.nativeAdBackup = nativeAd;
        // Starting at 8 puts an ad at index 0. With 10 files the ads go in at 0 and 7, giving ad,
        // six files, ad, four files.
        int counter = 8;
        for (int i = 0; i < historyFragment.files.size(); i++) {
            if (counter == 8) {
                historyFragment.files.add(i, AppHelper.nativeAdBackup);
                counter = 1;
            }
            counter++;
        }
        historyFragment.fileAdapter.notifyDataSetChanged();
    }
}
