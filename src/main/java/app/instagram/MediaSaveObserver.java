package app.instagram;

import android.app.Activity;

import java.io.File;

import app.util.AppHelper;
import io.reactivex.observers.DisposableObserver;
import vide.xplayer.videoplayer.mediaplayer.R;

/**
 * Says so once the media of a post or a story are saved into AppHelper.statusInstaDir.
 */
public class MediaSaveObserver extends DisposableObserver<File> {
    public final Activity activity;

    public MediaSaveObserver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(File file) {
    }

    @Override
    public void onError(Throwable th) {
        th.printStackTrace();
    }

    @Override
    public void onComplete() {
        AppHelper.showToast(activity, activity.getResources().getString(R.string.saved_insta));
    }
}
