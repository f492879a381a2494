package app.common;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

/**
 * Small shared helpers: the native-ad request that every screen sends, and the string join used
 * to build a link.
 */
public class AdRequestHelper {
    public static void loadAd(AdLoader adLoader) {
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public static String appendQuery(StringBuilder sb, String s, String suffix) {
        return sb.append(s).append(suffix).toString();
    }
}
