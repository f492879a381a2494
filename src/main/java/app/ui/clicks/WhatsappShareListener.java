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
        boolean is_video;
        // Both branches use the same path. Only is_video differs, and it is true when the name
        // contains ".mp4", in any case.
        if (activity.files.get(activity.position).getName().toLowerCase().contains(".mp4")) {
            filePath = activity.files.get(activity.position).getPath();
            is_video = true;
        } else {
            filePath = activity.files.get(activity.position).getPath();
            is_video = false;
        }
        // WhatsApp can only open the file through the app's FileProvider, so the path is handed
        // on as its content uri.
        filePath = FileProvider.getUriForFile(activity, "vide.xplayer.videoplayer.mediaplayer.provider", new File(filePath)).toString();
        AppHelper.shareToWhatsapp(activity, filePath, is_video);
    }
}
