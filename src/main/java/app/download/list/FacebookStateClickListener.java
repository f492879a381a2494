package app.download.list;

import com.tonyodev.fetch2.Status;

import android.view.View;

import vide.xplayer.videoplayer.mediaplayer.facebook.view.FacebookVideoActivity;

/**
 * Index 1 opens the file, while 2 and 3 pause or resume the download by its id.
 */
public class FacebookStateClickListener implements View.OnClickListener {
    public final DownloadAdapter adapter;
    public final DownloadAdapter.DownloadItem item;

    public FacebookStateClickListener(DownloadAdapter adapter, DownloadAdapter.DownloadItem downloadItem) {

        this.adapter = adapter;
        this.item = downloadItem;
    }

    @Override
    public void onClick(View v) {
        int statusIndex = DownloadAdapter.StatusIndexMap.statusIndex[Status.valueOf(item.info.status).ordinal()];
        // The row is refreshed only after one of the three handled cases. Other indexes return without
        // it.
        switch (statusIndex) {
            case 1:
                ((FacebookVideoActivity) adapter.host).openVideo(item.info.path);
                break;
            case 2:
                ((FacebookVideoActivity) adapter.host).fetch.pause(item.info.id);
                break;
            case 3:
                ((FacebookVideoActivity) adapter.host).fetch.resume(item.info.id);
                break;
            default:
                return;
        }
        adapter.notifyItemChanged(adapter.items.indexOf(item));
    }

}
