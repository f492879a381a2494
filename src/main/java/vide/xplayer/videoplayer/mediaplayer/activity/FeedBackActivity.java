/*
 * Feedback form that checks the email and app name fields, then posts the feedback with Volley
 * through FeedbackRequest. FeedbackSuccessListener and FeedbackErrorListener handle the reply.
 * Each missing or invalid field gets its own toast, and nothing is sent unless both fields are
 * filled and the email matches the pattern.
 */
package vide.xplayer.videoplayer.mediaplayer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;

import app.ui.clicks.FeedbackErrorListener;
import app.ui.clicks.FeedbackRequest;
import app.ui.clicks.FeedbackSuccessListener;
import app.util.AppHelper;
import app.util.AppPrefs;

import vide.xplayer.videoplayer.mediaplayer.R;

public class FeedBackActivity extends AppCompatActivity {
    public String emailPattern;
    public EditText emailEdit;
    public EditText appNameEdit;
    public EditText suggestionEdit;
    public Button sendButton;
    public AppPrefs appPrefs;
    public ImageView mainImage;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);

        AppHelper.setTransparentStatusBar(this);

        appPrefs = AppPrefs.getInstance(this);
        mainImage = findViewById(R.id.line_main);
        AppHelper.setThemeImage(appPrefs, mainImage);
        this.emailEdit = findViewById(R.id.edit_text);
        this.appNameEdit = findViewById(R.id.edit_app_name);
        this.suggestionEdit = findViewById(R.id.edit_suggesion);
        this.sendButton = findViewById(R.id.send);
        this.emailPattern = "[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+";
        this.sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Emptiness is tested on the raw text but the pattern on trimmed text. An email of
                // only spaces passes this test, then fails the match and gets the invalid-address
                // toast.
                if (!emailEdit.getText().toString().equals("") && !appNameEdit.getText().toString().equals("")) {
                    if (emailEdit.getText().toString().trim().matches(emailPattern)) {
                        // The endpoint comes from the "feedback.url" system property, falling back
                        // to a fixed default.
                        FeedbackRequest stringRequest = new FeedbackRequest(FeedBackActivity.this, Request.Method.POST, System.getProperty("feedback.url", "http://www.feedback-server.example/Wedding/index.php"), new FeedbackSuccessListener(FeedBackActivity.this), new FeedbackErrorListener(FeedBackActivity.this));
                        Volley.newRequestQueue(FeedBackActivity.this).add(stringRequest);
                    } else {
                        AppHelper.showToast(FeedBackActivity.this.getApplicationContext(), "Enter Valid Email Address");
                    }
                } else if (emailEdit.getText().toString().equals("") && appNameEdit.getText().toString().equals("")) {
                    AppHelper.showToast(FeedBackActivity.this, "Plaese Enter Email & App Name");
                } else if (!emailEdit.getText().toString().equals("") || appNameEdit.getText().toString().equals("")) {
                    // Reached only when exactly one field is empty, and only when that field is
                    // the app name. An empty email with a filled app name falls to the last
                    // branch.
                    AppHelper.showToast(FeedBackActivity.this, "Plaese Enter Empty text");
                } else {
                    AppHelper.showToast(FeedBackActivity.this, "Please Enter Your Email");
                }
            }
        });
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
