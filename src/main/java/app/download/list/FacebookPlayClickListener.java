/*
 * Reacts to the play control of a Facebook download row. The cast host activity does the opening.
 */
package app.download.list;

import com.tonyodev.fetch2.Status;

import android.view.View;

import app.util.AppHelper;
import vide.xplayer.videoplayer.mediaplayer.facebook.view.FacebookVideoActivity;

/**
 * A completed download plays the file at item.info.path. Every other status shows a "File Not
 * Downloaded" toast.
 */
public class FacebookPlayClickListener implements View.OnClickListener {
    public final DownloadAdapter adapter;
    public final DownloadAdapter.DownloadItem item;

    public FacebookPlayClickListener(DownloadAdapter adapter, DownloadAdapter.DownloadItem downloadItem) {

        this.adapter = adapter;
        this.item = downloadItem;
    }

    @Override
    public void onClick(View v) {
        // The stored status string is mapped back onto the fetch2 Status enum by name, so states
        // such as QUEUED, PAUSED or FAILED all fall to the default branch. A name that matches no
        // constant throws instead.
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
