/*
 * Helpers shared by the saver tests. reset clears cached singletons and ad fields and leaves the
 * three save folders existing but empty. write creates a zero-filled file with a chosen size and
 * modification time. layout forces a full-screen layout and runs pending main-looper work.
 */
package saver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util.AppHelper;
import app.util.AppPrefs;

/** Shared set-up of the saver tests: empty save folders, fresh prefs, files with given times. */
final class SaverTestSupport {
    private SaverTestSupport() {
    }

    static void reset() {
        testsupport.FileProviderCache.clear();
        AppPrefs.instance = null;
        AppHelper.nativeAd = null;
        AppHelper.nativeAdBackup = null;
        AppHelper.interstitialAd = null;
        for (File dir : new File[]{AppHelper.twitterDir, AppHelper.whatsappDir, AppHelper.statusInstaDir}) {
            clear(dir);
            dir.mkdirs();
        }
    }

    /**
     * listFiles returns null for a missing folder, which is then skipped; only direct children are
     * deleted, and File.delete fails on a non-empty subfolder.
     */
    static void clear(File dir) {
        File[] files = dir.listFiles();
        if (files != null) for (File f : files) f.delete();
    }

    static File write(File dir, String name, int bytes, long modified) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        // The time is set after writing, since writing updates the modification time.
        file.setLastModified(modified);
        return file;
    }

    /** Lays the activity out, so view pagers create their pages. */
    static void layout(android.app.Activity activity) {
        android.view.View decor = activity.getWindow().getDecorView();
        // Measures the window at an exact 1080 by 1920 before laying it out, then idles the main
        // looper so work posted during layout runs before the caller inspects views.
        decor.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

}
