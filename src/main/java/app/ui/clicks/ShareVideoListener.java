/*
 * Shares the file at the activity's current position. Video names go through a media scan, and its
 * ScanShareListener callback carries out the share. Other files are inserted into the image media
 * store and sent, with a text extra, through a chooser of apps that accept images.
 */
package app.ui.clicks;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import app.util.ScanShareListener;
import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.activity.FullViewActivity;

public class ShareVideoListener implements View.OnClickListener {
    private final FullViewActivity activity;

    public ShareVideoListener(FullViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Any name containing ".mp4", in any case, takes the scan path. Everything else is treated
        // as an image.
        if (activity.files.get(activity.position).getName().toLowerCase().contains(".mp4")) {
            String filePath = activity.files.get(activity.position).getPath();
            // The scan runs asynchronously with null mime types, so the type is worked out from
            // the path and the share waits for the callback.
            MediaScannerConnection.scanFile(activity, new String[]{filePath}, null, new ScanShareListener("TITLE", activity));
        } else {
            String filePath = activity.files.get(activity.position).getPath();
            try {
                Intent i = new Intent("android.intent.action.SEND");
                i.putExtra("android.intent.extra.TEXT", activity.getResources().getString(R.string.share_txt));
                // insertImage copies the file into the media store with an empty title and a null
                // description and returns a uri string. If it fails or returns null, the exception
                // lands in the catch, which only prints a stack trace and shares nothing.
                i.putExtra("android.intent.extra.STREAM", Uri.parse(MediaStore.Images.Media.insertImage(activity.getContentResolver(), filePath, "", null)));
                i.setType("image/*");
                activity.startActivity(Intent.createChooser(i, activity.getResources().getString(R.string.share_image_via)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
