package app.common;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

/**
 * Small shared helpers: the native-ad request that every screen sends, and the string joins used
 * to build links and selections.
 */
public class AdRequestHelper {
    public static void loadAd(AdLoader adLoader) {
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public static String appendQuery(StringBuilder sb, String s, String suffix) {
        return sb.append(s).append(suffix).toString();
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static StringBuilder buildSelection(String column, String suffix) {
        return new StringBuilder(column).append(suffix);
    }
}
