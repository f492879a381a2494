package app.download.list;

import com.tonyodev.fetch2.Status;

import android.view.View;

import vide.xplayer.videoplayer.mediaplayer.facebook.view.FacebookVideoActivity;

/**
 * A completed download opens the file, while a running or paused one is paused or resumed by its id.
 */
public class FacebookStateAltClickListener implements View.OnClickListener {
    public final DownloadAdapter adapter;
    public final DownloadAdapter.DownloadItem item;

    public FacebookStateAltClickListener(DownloadAdapter adapter, DownloadAdapter.DownloadItem downloadItem) {

        this.adapter = adapter;
        this.item = downloadItem;
    }

    @Override
    public void onClick(View v) {
        // The row is refreshed only after a handled case. Other statuses return early.
        switch (Status.valueOf(item.info.status)) {
            case COMPLETED:
                ((FacebookVideoActivity) adapter.host).openVideo(item.info.path);
                break;
            case DOWNLOADING:
                ((FacebookVideoActivity) adapter.host).fetch.pause(item.info.id);
                break;
            case PAUSED:
                ((FacebookVideoActivity) adapter.host).fetch.resume(item.info.id);
                break;
            default:
                return;
        }
        adapter.notifyItemChanged(adapter.items.indexOf(item));
    }

}
