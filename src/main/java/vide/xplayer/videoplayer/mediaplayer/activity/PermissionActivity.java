/*
 * Screen between MainActivity's permission panel and HomeActivity. onCreate shows the privacy
 * dialog and wires the access button. A tap goes straight to HomeActivity when write storage is
 * already granted; otherwise it requests write storage, read storage and camera together, or
 * offers the app settings page. onRequestPermissionsResult then records the grant and moves on.
 * Back never calls super; it opens ExitActivity.
 */
package vide.xplayer.videoplayer.mediaplayer.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.instagram.OpenAppSettingsListener;
import app.ui.clicks.DismissDialogListener;
import app.ui.clicks.PermissionPrivacyPolicyListener;
import app.util.AppHelper;
import app.util.AppPrefs;

import vide.xplayer.videoplayer.mediaplayer.R;

/**
 * Asks for the storage and camera access that MainActivity checks before moving on to HomeActivity. The privacy dialog is shown on
 * every creation.
 */
public class PermissionActivity extends AppCompatActivity {

    public TextView accessButton;
    public AppPrefs helper;
    public static final int defaultFlag = 0;
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), ExitActivity.class);
        startActivity(intent);
    }
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.avctivity_prermission);

        // Kept so onRequestPermissionsResult can save the grant under "permission".
        helper = AppPrefs.getInstance(this);

        AppHelper.setTransparentStatusBar(PermissionActivity.this);
        final Dialog privacyDialog = new Dialog(PermissionActivity.this, R.style.DialogSlideAnim);
        final View privacyView = LayoutInflater.from(PermissionActivity.this).inflate(R.layout.privacy_layout, null);

        TextView txtDesc1 = privacyView.findViewById(R.id.txt1);
        TextView txtAllow =  privacyView.findViewById(R.id.allow);
        privacyDialog.setContentView(privacyView);
        privacyDialog.show();
        // Back presses and outside taps cannot close the dialog.
        privacyDialog.setCancelable(false);
        privacyDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.transparent)));

        String text1 = getResources().getString(R.string.privacy);
        int color = getResources().getColor(R.color.colorAccent);
        // start marks the end of the text already in txt1, so only the appended privacy string is
        // colored with the accent color.
        int start = txtDesc1.getText().length();
        txtDesc1.append(text1);
        int end = txtDesc1.getText().length();
        Spannable spannableText = (Spannable) txtDesc1.getText();
        spannableText.setSpan(
                new ForegroundColorSpan( color),start, end, 0);
        txtDesc1.setOnClickListener(new PermissionPrivacyPolicyListener(this));

        txtAllow.setOnClickListener(new DismissDialogListener(this,privacyDialog));

        accessButton = findViewById(R.id.txt_access);
        final ProgressBar progressRetry = findViewById(R.id.progress_retry);

        accessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only write storage decides the path; read storage and camera are requested
                // alongside it but not checked here.
                if (!(ContextCompat.checkSelfPermission(PermissionActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                    // The request is made only when the system reports no rationale is needed.
                    // Otherwise the app's settings page is offered.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(PermissionActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // Request code 100 is the one onRequestPermissionsResult matches.
                        ActivityCompat.requestPermissions(PermissionActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 100);
                    } else {
                        // The dialog offers only a positive button, handled by
                        // OpenAppSettingsListener.
                        new AlertDialog.Builder(PermissionActivity.this).setMessage("Allow storage access in the app settings.")
                                .setPositiveButton("Settings", new OpenAppSettingsListener(PermissionActivity.this)).show();
                    }

                } else {
                    startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                }
            }
        });

    }

    /**
     * Only grantResults[0], the write storage result that is first in the request array, decides
     * success. A denied read storage or camera permission still moves on to HomeActivity. An empty
     * result array counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 100) {

            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                helper.putPreference("permission","Allow");

                startActivity(new Intent(getApplicationContext(), HomeActivity.class));

            } else {
                Toast.makeText(PermissionActivity.this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
