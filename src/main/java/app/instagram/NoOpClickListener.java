/*
 * Ignores every click, and the fragment passed to the constructor is not stored.
 */
package app.instagram;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener(InstagramUrlFragment fragment) {
    }

    @Override
    public void onClick(View v) {
    }
}
