package app.ui.clicks;

import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

import app.util.AppHelper;
import vide.xplayer.videoplayer.mediaplayer.activity.FullViewActivity;

public class WhatsappShareListener implements View.OnClickListener {
    private final FullViewActivity activity;

    public WhatsappShareListener(FullViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String filePath;
        boolean isVideo;
        // Both branches use the same path. Only isVideo differs, and it is true when the name
        // contains ".mp4", in any case.
        if (activity.files.get(activity.position).getName().toLowerCase().contains(".mp4")) {
            filePath = activity.files.get(activity.position).getPath();
            isVideo = true;
        } else {
            filePath = activity.files.get(activity.position).getPath();
            isVideo = false;
        }
        // WhatsApp can only open the file through the app's FileProvider, so the path is handed
        // on as its content uri.
        filePath = FileProvider.getUriForFile(activity, "vide.xplayer.videoplayer.mediaplayer.provider", new File(filePath)).toString();
        AppHelper.shareToWhatsapp(activity, filePath, isVideo);
    }
}
