package app.download.list;

import com.tonyodev.fetch2.Status;

import android.view.View;

import app.util.AppHelper;
import vide.xplayer.videoplayer.mediaplayer.facebook.view.FacebookVideoActivity;

/**
 * Only status index 1 opens the file. Any other state shows "File Not Downloaded".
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
        // The index comes from the status enum ordinal through StatusIndexMap, so the enum order
        // matters.
        switch (DownloadAdapter.StatusIndexMap.statusIndex[Status.valueOf(item.info.status).ordinal()]) {
            case 1:
                ((FacebookVideoActivity) adapter.host).openVideo(item.info.path);
                break;

            default:
                AppHelper.showToast(adapter.context, "File Not Downloaded");
                break;
        }

    }
}
