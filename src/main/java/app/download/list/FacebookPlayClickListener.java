package app.download.list;

import com.tonyodev.fetch2.Status;

import android.view.View;

import app.util.AppHelper;
import vide.xplayer.videoplayer.mediaplayer.facebook.view.FacebookVideoActivity;

/**
 * Index 1 plays the file at item.info.path. Every other index shows a "File Not Downloaded" toast.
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
        // statusIndex is looked up by enum ordinal, so reordering that enum changes which case
        // runs.
        switch (DownloadAdapter.StatusIndexMap.statusIndex[Status.valueOf(item.info.status).ordinal()]) {
            case 1:
                ((FacebookVideoActivity) adapter.host).openVideo(item.info.path);
                break;

            default:
                AppHelper.showToast(adapter.context, "File Not Downloaded");
                break;
        }
        int progress = item.info.progress;
    }
}
