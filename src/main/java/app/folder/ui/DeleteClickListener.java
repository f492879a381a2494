/*
 * Deletes a video after the user confirms. A click on the menu's delete entry closes the bottom
 * sheet and opens a confirm dialog. OK removes the matching media store rows, drops the entry at
 * the stored position from the adapter's list, reports the path to the adapter's callback and
 * redraws the list. Cancel only closes the dialog.
 */
package app.folder.ui;

import android.app.Dialog;
import android.content.ContentResolver;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;

import vide.xplayer.videoplayer.mediaplayer.R;

public class DeleteClickListener implements View.OnClickListener {

    public final VideoAdapter adapter;
    public final BottomSheetDialog dialog;
    public final File file;
    /**
     * Index into the adapter's items, captured when the row was bound. It is used unchanged on
     * confirm, so it must still point at the same entry by then.
     */
    public final int position;

    public DeleteClickListener(VideoAdapter adapter, BottomSheetDialog dialog, File file, int position) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.file = file;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The sheet is closed before the confirm dialog is built, so the two never show at the
        // same time.
        this.dialog.dismiss();
        final Dialog dialogDeleteConfirm = new Dialog(adapter.fragment.getActivity(), R.style.DialogSlideAnim);
        View confirmView = LayoutInflater.from(adapter.fragment.getActivity()).inflate(R.layout.dialog_delete, null);
        TextView txtOK = confirmView.findViewById(R.id.txt_ok);
        TextView txtCancel = confirmView.findViewById(R.id.txt_cancel);
        dialogDeleteConfirm.setContentView(confirmView);
        dialogDeleteConfirm.show();
        // Back or an outside tap will not close this dialog; only OK or Cancel can.
        dialogDeleteConfirm.setCancelable(false);
        dialogDeleteConfirm.getWindow().setBackgroundDrawable(new ColorDrawable(adapter.fragment.getResources().getColor(R.color.transparent)));
        txtOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the entry from the media store only
                String[] selectionArgs = {DeleteClickListener.this.file.getAbsolutePath()};
                ContentResolver resolver = adapter.fragment.getActivity().getContentResolver();
                // Rows are matched on the _data column, which holds the file's absolute path,
                // across all external files.
                Uri uri = MediaStore.Files.getContentUri("external");
                resolver.delete(uri, "_data=?", selectionArgs);
                if (DeleteClickListener.this.file.exists()) {
                    resolver.delete(uri, "_data=?", selectionArgs);
                }
                adapter.items.remove(position);
                if (adapter.callback != null) {
                    adapter.callback.onVideoDeleted(file.getAbsolutePath());
                }
                // Every row is rebound, which also recreates the other rows' listeners with their
                // new positions.
                adapter.notifyDataSetChanged();
                dialogDeleteConfirm.dismiss();
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDeleteConfirm.dismiss();
            }
        });
    }
}
