package app.instagram;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.Objects;

import vide.xplayer.videoplayer.mediaplayer.fragment.PermisionFragment;

/**
 * Dialog button handler that opens this app's details page in the system settings.
 */
public class OpenAppSettingsListener implements DialogInterface.OnClickListener {
    private final PermisionFragment fragment;

    public OpenAppSettingsListener(PermisionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int requestCode = PermisionFragment.requestCode;
        Objects.requireNonNull(fragment);
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The "package" URI selects this app's own entry.
        intent.setData(Uri.fromParts("package", fragment.getActivity().getPackageName(), null));
        // The result returns to the fragment with request code 101.
        fragment.startActivityForResult(intent, 101);
    }
}
