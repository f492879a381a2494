/*
 * Builds the settings screen. It first starts a Google Play update check whose callback sets
 * updateAvailable, then wires the rows for sharing, more apps, rating, feedback, update, privacy
 * policy and theme. The more-apps and theme rows share one flow. When offline, a dialog is shown.
 * With ads on and a loaded shared interstitial, the ad is shown and the target screen opens when
 * it closes, with the close time stored under "mytime". Otherwise a new ad is requested and the
 * screen opens at once. The update row reads updateAvailable at tap time, so its answer depends on
 * whether the asynchronous check has already reported.
 */
package vide.xplayer.videoplayer.mediaplayer.fragment;

import com.github.javiersantos.appupdater.AppUpdaterUtils;
import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.google.android.gms.ads.AdListener;
import com.willy.ratingbar.RotationRatingBar;

import java.util.concurrent.TimeUnit;

import app.instagram.RateAppClickListener;
import app.instagram.RatingDialogClickListener;
import app.instagram.RatingChangeListener;
import app.instagram.DismissDialogClickListener;
import app.instagram.SettingDismissClickListener;
import app.prefs.SharedPrefsHelper;
import app.util.AppHelper;

import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.activity.FeedBackActivity;
import vide.xplayer.videoplayer.mediaplayer.activity.ThemeActivity;
import vide.xplayer.videoplayer.mediaplayer.moreapps.PlayStoreActivity;

public class SettingFragment extends Fragment {
    /**
     * Starts as FALSE and is changed only by onSuccess below; a failed or still-running check
     * leaves it FALSE. It is unboxed when the update row is tapped.
     */
    public Boolean updateAvailable = Boolean.FALSE;
    public static final int defaultValue = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_setting, container, false);

        // A new check starts each time the view is created, and its result arrives later through
        // the listener, not during onCreateView.
        AppUpdaterUtils autoVersionCheck = new AppUpdaterUtils(getActivity());
        autoVersionCheck.withListener(new AppUpdaterUtils.UpdateListener() {
            @Override
            public void onSuccess(Update update, Boolean isUpdateAvailable) {
                updateAvailable = isUpdateAvailable;
            }

            @Override
            public void onFailed(AppUpdaterError error) {
            }
        });
        autoVersionCheck.setUpdateFrom(UpdateFrom.GOOGLE_PLAY).start();

        view.findViewById(R.id.lnr_invite_frnd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Sends plain text with the app name as subject and a Play Store listing link
                    // as body. createChooser always shows a picker, and any exception, such as no
                    // app to handle the intent, is only printed.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    i.putExtra(Intent.EXTRA_TEXT, "\n" + "https://play.google.com/store/apps/details?id=" + "vide.xplayer.videoplayer.mediaplayer" + "\n\n");
                    startActivity(Intent.createChooser(i, "choose one"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        view.findViewById(R.id.lnr_more_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only used inside onAdClosed to record the close time.
                final SharedPrefsHelper prefs = new SharedPrefsHelper(getActivity());
                if (AppHelper.isConnected(getActivity())) {
                    if (AppHelper.showAds) {
                        if (AppHelper.interstitialAd != null && AppHelper.interstitialAd.isLoaded()) {

                            // The ad is shown only while this fragment is at least STARTED.
                            // Otherwise PlayStoreActivity opens at once without the ad.
                            if (getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
                                // The flag marks that an interstitial is on screen; onAdClosed
                                // sets it back to false.
                                AppHelper.interstitialLoading = true;
                                AppHelper.interstitialAd.show();
                            } else {
                                startActivity(new Intent(getActivity(), PlayStoreActivity.class));
                            }

                            // This listener is set on the shared ad in both branches above. It is
                            // what opens PlayStoreActivity after the ad is closed.
                            AppHelper.interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    // Requests the next ad, clears the flag, stores the current
                                    // time in whole seconds as an int, then opens the target. For
                                    // example, 1,700,000,000,000 ms becomes 1,700,000,000 s, which
                                    // fits below the int maximum of 2,147,483,647.
                                    AppHelper.loadInterstitialAd((AppCompatActivity) getActivity());
                                    AppHelper.interstitialLoading = false;
                                    int now = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                                    prefs.putInt("mytime", now);

                                    startActivity(new Intent(getActivity(), PlayStoreActivity.class));
                                }
                            });
                        } else {
                            // With no loaded ad, one is requested for a later tap and the screen
                            // opens without waiting for it.
                            AppHelper.loadInterstitialAd((AppCompatActivity) getActivity());
                            startActivity(new Intent(getActivity(), PlayStoreActivity.class));

                        }
                    } else {
                        startActivity(new Intent(getActivity(), PlayStoreActivity.class));

                    }
                } else AppHelper.showNoInternetDialog(getActivity());

            }
        });

        view.findViewById(R.id.lnr_rate_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = getActivity();
                // Each tap builds a new dialog. The window background is set to transparent after
                // show() so that only the inflated layout's own background is drawn.
                final Dialog dialog = new Dialog(context, R.style.DialogSlideAnim);
                View dialogView = LayoutInflater.from(context).inflate(R.layout.rate_dlg, null);

                RotationRatingBar ratingBar = dialogView.findViewById(R.id.rating_bar_);
                TextView nowButton = dialogView.findViewById(R.id.img_not_now);
                TextView ratingText = dialogView.findViewById(R.id.txt_rating);
                Button rateNowButton = dialogView.findViewById(R.id.txt_rate_now);
                dialog.setContentView(dialogView);
                dialog.show();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
                // The rating listener gets ratingText so it can update that label; the rate-now
                // listener gets the dialog so it can act on it.
                ratingBar.setOnRatingChangeListener(new RatingChangeListener(ratingBar, context, ratingText));
                rateNowButton.setOnClickListener(new RatingDialogClickListener(ratingBar, context, dialog));
                nowButton.setOnClickListener(new DismissDialogClickListener(dialog));
            }
        });

        view.findViewById(R.id.lnr_Feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FeedBackActivity.class);
                startActivity(i);
            }
        });

        view.findViewById(R.id.lnr_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads whatever the update check has reported by now. If the check has not
                // returned yet, this is still FALSE.
                if (updateAvailable) {
                    Context context = getActivity();
                    final Dialog dialog = new Dialog(context, R.style.DialogSlideAnim);
                    View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);

                    TextView updateButton = dialogView.findViewById(R.id.img_update);
                    TextView notNowText = dialogView.findViewById(R.id.img_not_now);
                    dialog.setContentView(dialogView);
                    dialog.show();

                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));

                    // Both buttons receive the dialog and this fragment; the not-now button uses
                    // SettingDismissClickListener and the update button uses RateAppClickListener.
                    notNowText.setOnClickListener(new SettingDismissClickListener(SettingFragment.this, dialog));
                    updateButton.setOnClickListener(new RateAppClickListener(SettingFragment.this, dialog));

                } else {
                    // This toast also appears when the check failed or has not finished, since
                    // both leave updateAvailable FALSE.
                    AppHelper.showToast(getActivity(), "Your App is Upto Date!");
                }
            }
        });

        view.findViewById(R.id.lnr_privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.openPrivacyPolicy(getActivity());
            }
        });


        // Same flow as the more-apps row, with ThemeActivity as the target, so a change to one of
        // these flows should be copied to the other.
        view.findViewById(R.id.img_theme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final SharedPrefsHelper prefs = new SharedPrefsHelper(getActivity());
                if (AppHelper.isConnected(getActivity())) {
                    if (AppHelper.showAds) {
                        if (AppHelper.interstitialAd != null && AppHelper.interstitialAd.isLoaded()) {

                            if (getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
                                AppHelper.interstitialLoading = true;
                                AppHelper.interstitialAd.show();
                            } else {
                                startActivity(new Intent(getActivity(), ThemeActivity.class));
                            }

                            AppHelper.interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    AppHelper.loadInterstitialAd((AppCompatActivity) getActivity());
                                    AppHelper.interstitialLoading = false;
                                    int now = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                                    prefs.putInt("mytime", now);

                                    startActivity(new Intent(getActivity(), ThemeActivity.class));
                                }
                            });
                        } else {
                            AppHelper.loadInterstitialAd((AppCompatActivity) getActivity());
                            startActivity(new Intent(getActivity(), ThemeActivity.class));

                        }
                    } else {
                        startActivity(new Intent(getActivity(), ThemeActivity.class));

                    }
                } else AppHelper.showNoInternetDialog(getActivity());

            }
        });

        ((TextView) view.findViewById(R.id.txt_version_name)).setText("1.5");

        // The returned view carries all the listeners set above; the update check keeps running
        // after this return.
        return view;


    }
}
