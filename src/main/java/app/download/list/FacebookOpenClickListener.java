/*
 * Handles a tap on a Facebook download row by asking the host activity to open the file at
 * item.info.path. The host is reached through adapter.host, cast to FacebookVideoActivity.
 */
package app.download.list;

import com.tonyodev.fetch2.Status;

import android.view.View;

import app.util.AppHelper;
import vide.xplayer.videoplayer.mediaplayer.facebook.view.FacebookVideoActivity;

/**
 * Only a completed download opens the file. Any other state shows "File Not Downloaded".
 */
public class FacebookOpenClickListener implements View.OnClickListener {
    public final DownloadAdapter adapter;
    public final DownloadAdapter.DownloadItem item;

    public FacebookOpenClickListener(DownloadAdapter adapter, DownloadAdapter.DownloadItem downloadItem) {
        this.adapter = adapter;
        this.item = downloadItem;
    }

    @Override
    public void onClick(View v) {
        // Status.valueOf needs item.info.status to hold an exact Status constant name such as
        // COMPLETED. Any other string throws IllegalArgumentException, and a null throws
        // NullPointerException, before either branch runs.
        switch (Status.valueOf(item.info.status)) {
            case COMPLETED:
                ((FacebookVideoActivity) adapter.host).openVideo(item.info.path);
                break;

            default:
                AppHelper.showToast(adapter.context, "File Not Downloaded");
                break;
        }

    }
}
