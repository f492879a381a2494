package app.instagram;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Ad listener for WhatsAppHistoryFragment. A failed load leaves the list without ads.
 */
public class AdFailureListener extends AdListener {
    public AdFailureListener(WhatsAppHistoryFragment historyFragment) {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
    }
}
