/*
 * Gathers native ads for VideoListFragment into the shared AppHelper.nativeAds list. Once the
 * fragment's adLoader has no load in progress, it inserts them into data at indices 0, 7, 14, and
 * so on, rotating through the gathered ads. It then gives the list to the adapter and to the
 * fragment's videoItems.
 */
package app.instagram;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;

import app.util.AppHelper;

public class NativeAdInserter implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final VideoListFragment owner;
    public final ArrayList data;

    public NativeAdInserter(VideoListFragment owner, ArrayList data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // AppHelper.nativeAds is static, so ads from every callback accumulate there.
        AppHelper.nativeAds.add(unifiedNativeAd);
        // Callbacks that arrive while the loader is still busy only collect their ad. Insertion
        // happens once, on the last callback.
        if (!owner.adLoader.isLoading()) {
            if (AppHelper.nativeAds != null && AppHelper.nativeAds.size() > 0) {
                int mNativeAdsSize = AppHelper.nativeAds.size();
                int insertedAdCounter = -1;
                int counter = 8;
                // fill every eighth position with an ad, cycling through the loaded ads
                for (int i = 0; i < data.size(); i++) {
                    if (counter == 8) {
                        insertedAdCounter++;
                        // When the index passes the last ad, it wraps to the first. With two ads,
                        // the slots get ad0, ad1, ad0, ad1, and so on.
                        if (insertedAdCounter >= 0 && insertedAdCounter < mNativeAdsSize) {
                            data.add(i, AppHelper.nativeAds.get(insertedAdCounter));
                        } else {
                            data.add(i, AppHelper.nativeAds.get(0));
                            insertedAdCounter = 0;
                        }
                        counter = 1;
                    }
                    counter++;
                }
                owner.adapter.setItems(data);
                owner.videoItems = data;
            }
            owner.adapter.setItems(data);
            owner.videoItems = data;
        }
    }
}
