/*
 * Ad listener passed to the history fragment's native ad loader; the fragment argument is dropped
 * and a failed load only runs the default handling.
 */
package app.instagram;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class AdLoadListener extends AdListener {

    public AdLoadListener(InstagramHistoryFragment historyFragment) {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
    }
}
