/*
 * Ad listener for TwitterHistoryFragment's native ad loader. It ignores the fragment and only
 * passes load failures to the base class.
 */
package app.instagram;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class HistoryAdListener extends AdListener {
    public HistoryAdListener(TwitterHistoryFragment historyFragment) {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
    }
}
