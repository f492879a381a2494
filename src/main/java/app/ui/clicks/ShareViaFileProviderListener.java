/*
 * Shares the file at the activity's current position through FullViewActivity.shareToInstagram.
 * The file is turned into a content uri through the app's FileProvider authority. A name ending in
 * ".mp4", in any case, is passed on as the video flag.
 */
package app.ui.clicks;

import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import vide.xplayer.videoplayer.mediaplayer.activity.FullViewActivity;

public class ShareViaFileProviderListener implements View.OnClickListener {
    private final FullViewActivity activity;

    public ShareViaFileProviderListener(FullViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        Uri screenshotUri;
        // matches() needs the whole string to equal "Instagram". Both branches build the same uri,
        // so the source only decides which line runs.
        if (activity.instagramSource.matches("Instagram")) {
            screenshotUri = FileProvider.getUriForFile(activity.getApplicationContext(),
                    "vide.xplayer.videoplayer.mediaplayer.provider",
                    activity.files.get(activity.position).getAbsoluteFile());
        } else {
            screenshotUri = FileProvider.getUriForFile(activity.getApplicationContext(),
                    "vide.xplayer.videoplayer.mediaplayer.provider",
                    activity.files.get(activity.position).getAbsoluteFile());
        }
        // endsWith is used here, unlike the contains check in ShareVideoListener, so
        // "clip.mp4.jpg" is passed as not a video.
        FullViewActivity.shareToInstagram(activity, screenshotUri, activity.files.get(activity.position).getName().toLowerCase().endsWith(".mp4"));
    }
}
