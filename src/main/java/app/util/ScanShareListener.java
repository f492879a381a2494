package app.util;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.net.URLConnection;

/**
 * Shares a file once the media scanner has indexed it: the scanned uri is sent with ACTION_SEND,
 * typed from the file name, through a chooser titled with the given title.
 */
public class ScanShareListener implements MediaScannerConnection.OnScanCompletedListener {
    public final String title;
    public final Activity activity;

    public ScanShareListener(String title, Activity activity) {
        this.title = title;
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(URLConnection.guessContentTypeFromName(path));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
