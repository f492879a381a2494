/*
 * Robolectric tests that host SettingFragment in a bare AppCompatActivity and click each settings
 * row, checking the intent started, the toast shown or the dialog opened. setUp adds the fragment
 * synchronously and keeps its root view and the application shadow; every test reads started
 * activities from that shadow. click and openRateDialog idle the main looper after each tap, so
 * work the handlers post has run before the assertions. The rating tests follow the star dialog to
 * one of three outcomes: the store, a warning, or the feedback offer and FeedbackDialog.
 */
package vide.xplayer.videoplayer.mediaplayer.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.willy.ratingbar.RotationRatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.util.FeedbackDialog;
import app.util.PreferenceHelper;
import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.activity.FeedBackActivity;
import vide.xplayer.videoplayer.mediaplayer.activity.ThemeActivity;
import vide.xplayer.videoplayer.mediaplayer.fragment.SettingFragment;
import vide.xplayer.videoplayer.mediaplayer.moreapps.PlayStoreActivity;

/** The settings pane hosted in a plain AppCompatActivity: each row's job. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    private View root;
    private SettingFragment fragment;
    private ShadowApplication app;

    @Before
    public void setUp() {
        // The theme is set on the activity before setup so it is already in place when onCreate
        // runs and inflates views.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        fragment = new SettingFragment();
        // commitNow attaches the fragment into the content view at once, so getView is non-null on
        // the following lines.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        root = fragment.getView();
        // Intents the fragment starts are read back from this shadow with getNextStartedActivity,
        // which returns one intent per call.
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    private void click(int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Opens the rate dialog from its row, then sets the star count directly on the dialog's
     * RotationRatingBar.
     */
    private Dialog openRateDialog(float stars) {
        click(R.id.lnr_rate_app);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RotationRatingBar) dialog.findViewById(R.id.rating_bar_)).setRating(stars);
        return dialog;
    }

    @Test
    public void inviteSendsStoreLinkThroughChooser() {
        // The share is wrapped in a chooser, so the ACTION_SEND intent has to be read from the
        // chooser's EXTRA_INTENT.
        click(R.id.lnr_invite_frnd);
        Intent chooser = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=vide.xplayer.videoplayer.mediaplayer"));
    }

    @Test
    public void rowsOpenTheirScreens() {
        // Each click starts one activity, which the next getNextStartedActivity call consumes, so
        // each of the four checks stays paired with its row.
        click(R.id.lnr_more_app);
        assertEquals(PlayStoreActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        click(R.id.lnr_Feedback);
        assertEquals(FeedBackActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        click(R.id.img_theme);
        assertEquals(ThemeActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        click(R.id.lnr_privacy_policy);
        assertEquals("https://privacy-policy.example/", app.getNextStartedActivity().getDataString());
    }

    @Test
    public void rateShowsStarsAndHighRatingOpensStore() {
        // At 4 stars the label reads "4 / 5". Rate now closes the dialog and opens the store page
        // through a market URI.
        Dialog dialog = openRateDialog(4);
        assertEquals("4 / 5", ((TextView) dialog.findViewById(R.id.txt_rating)).getText().toString());
        dialog.findViewById(R.id.txt_rate_now).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=vide.xplayer.videoplayer.mediaplayer", app.getNextStartedActivity().getDataString());
    }

    @Test
    public void rateWithoutStarWarnsAndNotNowCloses() {
        // With 0 stars, rate now only shows a toast and the dialog stays open. Not now then closes
        // it without starting anything.
        Dialog dialog = openRateDialog(0);
        dialog.findViewById(R.id.txt_rate_now).performClick();
        assertEquals("Plaese Rate us with any Star", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.img_not_now).performClick();
        assertFalse(dialog.isShowing());
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void lowRatingOffersFeedbackUntilGiven() {
        // A rating of 2 leads to a confirmation AlertDialog instead of the store, and its positive
        // button opens FeedbackDialog.
        openRateDialog(2).findViewById(R.id.txt_rate_now).performClick();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        FeedbackDialog feedback = (FeedbackDialog) ShadowDialog.getLatestDialog();
        feedback.commentInput.setText("Needs more themes");
        feedback.submitText.performClick();
        assertEquals("Thank you for your helpful feedback", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isShowing());
        // Submitting stores the value feedback under the key feedback in PreferenceHelper's prefs,
        // and the second round below depends on that entry.
        assertEquals("feedback", PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).prefs.getString("feedback", ""));

        // With feedback already stored, the same path at 3 stars leaves the AlertDialog as the
        // latest dialog: no FeedbackDialog opens and no activity starts.
        openRateDialog(3).findViewById(R.id.txt_rate_now).performClick();
        offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void updateRowAnswersUpToDateAndVersionShows() {
        // With updateAvailable left unchanged, the update row only shows a toast, and the version
        // label reads 1.5.
        click(R.id.lnr_update);
        assertEquals("Your App is Upto Date!", ShadowToast.getTextOfLatestToast());
        assertEquals("1.5", ((TextView) root.findViewById(R.id.txt_version_name)).getText().toString());
    }

    @Test
    public void updateFoundOffersStorePage() {
        // Setting the flag makes the update row open a dialog instead. Its update image opens the
        // store page, and not now closes it with no activity started.
        fragment.updateAvailable = true;
        click(R.id.lnr_update);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.img_update).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("http://play.google.com/store/apps/details?id=vide.xplayer.videoplayer.mediaplayer", app.getNextStartedActivity().getDataString());
        click(R.id.lnr_update);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.img_not_now).performClick();
        assertFalse(dialog.isShowing());
        assertNull(app.getNextStartedActivity());
    }
}
