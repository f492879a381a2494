/*
 * Drives the splash interstitial: it shows the ad as soon as it loads, and starts MainActivity
 * when the ad closes or fails to load, clearing AppHelper.interstitialLoading in both cases.
 */
package app.splash.ads;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.util.AppHelper;

import vide.xplayer.videoplayer.mediaplayer.SpleshLoadActivity;
import vide.xplayer.videoplayer.mediaplayer.activity.MainActivity;

public class SplashAdListener extends AdListener {
 public final SpleshLoadActivity activity;

 public SplashAdListener(SpleshLoadActivity activity) {
  super();
  this.activity = activity;

 }

 @Override
 public void onAdLoaded() {

  // Shows the activity's own interstitialAd field, so this listener must be attached to that same
  // ad.
  activity.interstitialAd.show();
 }

 @Override
 public void onAdOpened() {
 }

 @Override
 public void onAdClicked() {
 }

 @Override
 public void onAdClosed() {
  AppHelper.interstitialLoading = false;
  activity.startActivity(new Intent(activity, MainActivity.class));
 }

 @Override
 public void onAdFailedToLoad(LoadAdError error) {
  super.onAdFailedToLoad(error);

  AppHelper.interstitialLoading = false;
  activity.startActivity(new Intent(activity, MainActivity.class));

 }
}
