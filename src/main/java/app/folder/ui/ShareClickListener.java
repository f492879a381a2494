/*
 * Shares one video from the row menu. The menu closes, then the path is handed to the platform
 * media scanner. When the scan finishes, it calls a listener built from a title string and the
 * activity.
 */
package app.folder.ui;

import android.media.MediaScannerConnection;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.util.ScanShareListener;

public class ShareClickListener implements View.OnClickListener {

    public final VideoAdapter adapter;
    public final BottomSheetDialog dialog;
    public final String filePath;

    public ShareClickListener(VideoAdapter adapter, BottomSheetDialog dialog, String filePath) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.filePath = filePath;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        FragmentActivity activity = adapter.fragment.getActivity();
        // A null MIME type array lets the scanner infer the type from the file extension.
        MediaScannerConnection.scanFile(activity, new String[]{filePath}, null, new ScanShareListener("TITLE", activity));
    }
}
