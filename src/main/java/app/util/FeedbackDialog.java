/*
 * A feedback dialog with a text box and two actions, "not now" and "submit". The submit label's
 * color follows whether the box is empty. Pressing submit records a feedback flag in shared
 * preferences. It then either asks for a comment or thanks the user and closes.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import vide.xplayer.videoplayer.mediaplayer.R;

public class FeedbackDialog extends Dialog
{
    public Context context;
    public TextView notNowText,submitText;
    public EditText commentInput;

    public FeedbackDialog(Context context)
    {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_feedback);

        // The transparent window background lets the dialog layout's own background shape show.
        getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));

        notNowText = findViewById(R.id.txt_notnow);
        submitText = findViewById(R.id.txt_submit);
        commentInput = findViewById(R.id.edit_views);

        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box uses bg_color on the submit label and any text uses selected_color,
                // so the color signals whether submit will close the dialog.
                if (s.length() == 0) {
                    submitText.setTextColor(getContext().getResources().getColor(R.color.bg_color));
                } else {
                    submitText.setTextColor(getContext().getResources().getColor(R.color.selected_color));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        notNowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before the empty check, so a submit press with no text still
                // records it.
                PreferenceHelper.getInstance(getContext()).prefs.edit().putString("feedback", "feedback").apply();
                // An empty comment keeps the dialog open with a prompt; only non-empty text
                // dismisses it.
                if (commentInput.getText().length() == 0) {
                    AppHelper.showToast(getContext(), "Please Write Your Comment");
                } else {
                    AppHelper.showToast(getContext(), "Thank you for your helpful feedback");
                    dismiss();
                }
            }
        });
    }
}
