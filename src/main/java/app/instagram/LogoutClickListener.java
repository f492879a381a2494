/*
 * Decides on each click from the stored IsInstaLogin flag. When logged out, it starts
 * LoginActivity with request code 100 on InstagramWebFragment. When logged in, a Yes/Cancel dialog
 * opens; Yes clears IsInstaLogin, Cookies, csrf, session_id and user_id, then turns off the
 * fragment's login switch, hides its user and story lists and shows the login image.
 */
package app.instagram;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import app.util.PreferenceHelper;
import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.activity.LoginActivity;

/**
 * Login toggle for InstagramWebFragment. When logged out it opens LoginActivity. When logged in it
 * asks for confirmation and then clears the stored session.
 */
public class LogoutClickListener implements View.OnClickListener {
    public final InstagramWebFragment fragment;

    public LogoutClickListener(InstagramWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!PreferenceHelper.getInstance(fragment.getActivity()).prefs.getBoolean("IsInstaLogin", false)) {
            // Returning here keeps the logout dialog from appearing for a logged-out user.
            fragment.startActivityForResult(new Intent(fragment.getActivity(), LoginActivity.class), 100);
            return;
        }
        // The dialog is built on the fragment's activity, and its message is fixed text rather
        // than a resource.
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setMessage("Do you want to logout from instgram ?");
        builder.setPositiveButton(fragment.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Each key is written with its own editor and apply. apply updates the in-memory
                // preferences immediately, so the flag read below already sees the new value.
                PreferenceHelper.getInstance(fragment.getActivity()).prefs.edit().putBoolean("IsInstaLogin", false).apply();
                PreferenceHelper.getInstance(fragment.getActivity()).prefs.edit().putString("Cookies", "").apply();
                PreferenceHelper.getInstance(fragment.getActivity()).prefs.edit().putString("csrf", "").apply();
                PreferenceHelper.getInstance(fragment.getActivity()).prefs.edit().putString("session_id", "").apply();
                PreferenceHelper.getInstance(fragment.getActivity()).prefs.edit().putString("user_id", "").apply();
                // With the flag just cleared, this reads false and the else branch runs, turning
                // the switch off and restoring the View stories title.
                if (PreferenceHelper.getInstance(fragment.getActivity()).prefs.getBoolean("IsInstaLogin", false)) {
                    fragment.loginSwitch.setChecked(true);
                } else {
                    fragment.loginSwitch.setChecked(false);
                    fragment.userList.setVisibility(View.GONE);
                    fragment.storyList.setVisibility(View.GONE);
                    fragment.storiesText.setText(fragment.getActivity().getResources().getText(R.string.view_stories));
                    fragment.loginImage.setVisibility(View.VISIBLE);
                }
                // Both buttons close the dialog with cancel after their work.
                dialog.cancel();
            }
        });
        builder.setNegativeButton(fragment.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // getButton returns the dialog buttons only after show(), so the colours must be set
        // after it.
        int selectedColor = fragment.getResources().getColor(R.color.selected_color);
        // Cancel gets black text and Yes gets the selected colour.
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(fragment.getResources().getColor(R.color.black));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(selectedColor);
    }
}
