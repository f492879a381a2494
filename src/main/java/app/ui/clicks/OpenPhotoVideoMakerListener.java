/*
 * Opens a fixed store listing web link in whichever app handles ACTION_VIEW for it. The intent is
 * started from the main activity with FLAG_ACTIVITY_NEW_TASK, so the target opens in its own task.
 */
package app.ui.clicks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import vide.xplayer.videoplayer.mediaplayer.activity.MainActivity;

public class OpenPhotoVideoMakerListener implements View.OnClickListener {
    private final MainActivity activity;

    public OpenPhotoVideoMakerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=tiktikvideomaker.photovideomaker.videoeditor");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(goToMarket);
    }
}
