/*
 * Handles the submit button of a star-rating dialog. A rating of zero shows a toast and leaves the
 * dialog open. One to three stars close it and open an alert offering feedback or close. Any other
 * rating closes it and opens the app's store page.
 */
package app.instagram;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.willy.ratingbar.RotationRatingBar;

import app.util.AppHelper;
import app.util.FeedbackDialog;
import app.util.PreferenceHelper;
import vide.xplayer.videoplayer.mediaplayer.R;

public final class RatingDialogClickListener implements View.OnClickListener {

    private final RotationRatingBar ratingBar;
    private final Context context;
    private final Dialog dialog;

    public RatingDialogClickListener(RotationRatingBar ratingBar, Context context, Dialog dialog) {
        this.ratingBar = ratingBar;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Zero means no star has been chosen, so returning here keeps the rating dialog open for
        // the user to pick one.
        if (ratingBar.getRating() == 0.0f) {
            AppHelper.showToast(context, "Plaese Rate us with any Star");
            return;
        }

        // These are exact float comparisons, so 4, 5 or a fractional value such as 2.5 falls to
        // the else branch and goes to the store.
        if (ratingBar.getRating() == 1.0f || ratingBar.getRating() == 2.0f || ratingBar.getRating() == 3.0f) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // The rating dialog is dismissed before the alert is shown, so only one dialog is on
            // screen.
            dialog.dismiss();

            // Set dialog title and message
            builder.setTitle("Rate Us");
            builder.setMessage(builder.getContext().getText(R.string.text_rate_msg));

            // Positive button - Feedback
            DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context);
                    // matches is a whole-string regex test, so only the exact stored value
                    // feedback skips the feedback dialog; a missing key reads as empty and opens
                    // it.
                    String feedbackPref = preferenceHelper.prefs.getString("feedback", "");
                    if (feedbackPref.matches("feedback")) {
                        dialog.dismiss();
                    } else {
                        new FeedbackDialog(context).show();
                    }
                }
            };
            builder.setPositiveButton("Feedback", positiveListener);

            // Negative button - Close
            DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
            builder.setNegativeButton("Close", negativeListener);

            // Show dialog and style buttons
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // getButton returns the buttons only once the dialog has been shown, so the colours
            // are set after show().
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.bg_color));
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.selected_color));
        } else {
            dialog.dismiss();
            // Build Play Store URL and redirect
            String url = "market://details?id=" + context.getPackageName();
            // The market URI opens the Play Store app; if no activity can handle it, the catch
            // retries with the web address so a browser can open the listing.
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                url = "http://play.google.com/store/apps/details?id=" + context.getPackageName();
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }
    }
}
