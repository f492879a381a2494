/*
 * Handles a native ad load failure for a VideoListFragment. Once the owner's ad loader has stopped
 * loading, it spreads any ads already cached in AppHelper.nativeAds through the given list and
 * hands that list to the owner's adapter and videoItems. The other overrides only call through to
 * AdListener.
 */
package app.instagram;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;

import app.util.AppHelper;

public class NativeAdListener extends AdListener {
    public final ArrayList items;
    public final VideoListFragment owner;

    public NativeAdListener(VideoListFragment owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }



    @Override
    public void onAdClicked() {
        super.onAdClicked();
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
    }
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // A failure while other requests are still pending is ignored, so only the
                    // last callback does the work, using whatever ads arrived.
                    if (!owner.adLoader.isLoading()) {
                        if (AppHelper.nativeAds != null && AppHelper.nativeAds.size() > 0) {
                            int limit = AppHelper.nativeAds.size();
                            int indexOfAds = -1;
                            // Starting the counter at 8 puts an ad at index 0, and after that the
                            // loop inserts one every seventh slot. With 15 items and 2 cached ads
                            // they land at 0, 7 and 14 as ads 0, 1, 0.
                            int indexOfItem = 8;
                            for (int i = 0; i < items.size(); i++) {
                                if (indexOfItem == 8) {
                                    indexOfAds += 1;
                                    if (indexOfAds >= 0 && indexOfAds < limit) {
                                        items.add(i, AppHelper.nativeAds.get(indexOfAds));
                                    } else {
                                        items.add(i, AppHelper.nativeAds.get(0));
                                        indexOfAds = 0;
                                    }
                                    indexOfItem = 1;
                                }
                                indexOfItem += 1;
                            }
                            owner.adapter.setItems(items);
                            owner.videoItems=items;
                        }

                        owner.adapter.setItems(items);
                        owner.videoItems=items;
                    }
                }

}
