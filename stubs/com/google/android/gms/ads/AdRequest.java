// Stand-in for Google Mobile Ads (19.x API as the app calls it): no ad service here, every load answers
// "no fill" asynchronously on the main thread, so the app goes on as it does when no ad comes.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
