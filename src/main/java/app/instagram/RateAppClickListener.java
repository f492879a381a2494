/*
 * Opens this app's store listing from a rating dialog: the dialog is dismissed first, then a view
 * intent for the store page, built from the package name, is started.
 */
package app.instagram;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.util.AppHelper;
import vide.xplayer.videoplayer.mediaplayer.fragment.SettingFragment;

public class RateAppClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final SettingFragment fragment;

    public RateAppClickListener(SettingFragment settingFragment, Dialog dialog) {
        this.fragment = settingFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        String url = "http://play.google.com/store/apps/details?id=" + this.fragment.getActivity().getPackageName();
        try {
            this.fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            AppHelper.showToast(this.fragment.getActivity(), "Please Install Browser");
        }
    }
}
