package app.download.ui;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.facebook.view.FacebookVideoActivity;

public class WebDownloadClickListener implements View.OnClickListener {
    public final FacebookWebFragment fragment;

    public WebDownloadClickListener(FacebookWebFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Starts a download only when getVideo has set the name, video URL and thumbnail URL. Afterwards
     * the button is disabled and dimmed and the fields are cleared, so the next tap shows the hint
     * until another video is reported. Does nothing outside FacebookVideoActivity.
     */
    @Override
    public void onClick(View v) {
        if (this.fragment.getActivity() instanceof FacebookVideoActivity) {
            FacebookVideoActivity activity = (FacebookVideoActivity) this.fragment.getActivity();
            if (this.fragment.videoName != null) {
                if (this.fragment.videoUrl != null) {
                    if (this.fragment.thumbnailUrl != null) {
                        activity.startDownload(this.fragment.videoName, this.fragment.videoUrl, this.fragment.thumbnailUrl);
                        this.fragment.downloadButton.setEnabled(false);
                        this.fragment.downloadButton.setBackgroundTintList(ColorStateList.valueOf(this.fragment.getResources().getColor(R.color.fb_floating)));
                        this.fragment.videoName = null;
                        this.fragment.thumbnailUrl = null;
                        this.fragment.videoUrl = null;
                        return;
                    }
                }
            }
            // No video detected yet: show the hint dialog
            Dialog dialog = new Dialog(this.fragment.getActivity(), R.style.DialogSlideAnim);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not cancelable, so only the open_done button closes the dialog.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.fb_work_dlg);
            dialog.findViewById(R.id.open_done).setOnClickListener(new DialogDismissListener(this.fragment, dialog));
            dialog.show();
        }
    }
}
