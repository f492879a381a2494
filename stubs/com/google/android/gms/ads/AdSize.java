// Stand-in for Google Mobile Ads (19.x API as the app calls it): no ad service here, every load answers
// "no fill" asynchronously on the main thread, so the app goes on as it does when no ad comes.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
