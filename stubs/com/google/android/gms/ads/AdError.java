// Stand-in for Google Mobile Ads (19.x API as the app calls it): no ad service here, every load answers
// "no fill" asynchronously on the main thread, so the app goes on as it does when no ad comes.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError " + code + ": " + message;
    }
}
