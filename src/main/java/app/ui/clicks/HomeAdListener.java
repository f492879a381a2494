package app.ui.clicks;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.util.AppHelper;
import vide.xplayer.videoplayer.mediaplayer.activity.HomeActivity;

public class HomeAdListener extends AdListener {
    public HomeAdListener(HomeActivity homeActivity) {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // bannerLoaded is a shared static flag, so the latest load result wins. A failure clears it.
        AppHelper.bannerLoaded = false;
    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdLoaded() {
        AppHelper.bannerLoaded = true;
    }
}
