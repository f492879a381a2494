package app.download.list;

import a.a.a.w;

import android.view.View;

import vide.xplayer.videoplayer.mediaplayer.facebook.view.FacebookVideoActivity;

/**
 * Index 1 opens the file, while 2 and 3 pass the download id to fetch.j or fetch.l.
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
        int statusIndex = DownloadAdapter.StatusIndexMap.statusIndex[w.f(item.info.status).ordinal()];
        // adapter.d runs only after one of the three handled cases. Other indexes return without
        // it.
        switch (statusIndex) {
            case 1:
                ((FacebookVideoActivity) adapter.host).openVideo(item.info.path);
                break;
            case 2:
                ((FacebookVideoActivity) adapter.host).fetch.j(item.info.id);
                break;
            case 3:
                ((FacebookVideoActivity) adapter.host).fetch.l(item.info.id);
                break;
            default:
                return;
        }
        adapter.d(statusIndex);
    }

}
