/*
 * Shows a details dialog for one video, opened from the row menu. It closes the menu, then reads
 * the name, folder, size and modified date from the file, and reads the duration and resolution by
 * opening the video with the platform media player. It fills those values into a custom dialog
 * layout and shows it. The duration is written to the shared adapter field before it is formatted
 * from there.
 */
package app.folder.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.util.TimeFormatter;

import vide.xplayer.videoplayer.mediaplayer.R;

public class FileInfoClickListener implements View.OnClickListener {

    public final VideoAdapter adapter;
    public final BottomSheetDialog dialog;
    public final File file;
    /**
     * String form of the path, parsed into the Uri that the player opens.
     */
    public final String filePath;

    public FileInfoClickListener(VideoAdapter adapter, BottomSheetDialog dialog, File file, String filePath) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.file = file;
        this.filePath = filePath;
    }

    /**
     * The menu is dismissed first. Size is divided as a float, so 1,572,864 bytes shows as 1.5.
     */
    @Override
    public void onClick(View view) {
        dialog.dismiss();

        // Size in megabytes
        float sizeMb = file.length() / 1048576f;

        String folder = file.getParent();
        // Same pattern that the adapter's date sort parses: day-month-year, two spaces, then a
        // 12-hour clock with an AM/PM marker.
        String modifiedDate = new SimpleDateFormat("dd-MM-yyyy  hh:mm a").format(new Date(file.lastModified()));

        // Duration and resolution are read through the platform player. The duration is kept on
        // the adapter and formatted from there. A file the player cannot open gives no player, and
        // shows 0 for both.
        MediaPlayer player = MediaPlayer.create(adapter.fragment.getActivity(), Uri.parse(filePath));
        adapter.duration = player == null ? 0 : player.getDuration();
        String heightText = String.valueOf(player == null ? 0 : player.getVideoHeight());
        String widthText = String.valueOf(player == null ? 0 : player.getVideoWidth());
        if (player != null) {
            // The player only probes the file, so it is released as soon as the values are read.
            player.release();
        }

        // The layout comes from the fragment's inflater, and the window background is made
        // transparent before the content view is set.
        Dialog infoDialog = new Dialog(adapter.fragment.getActivity());
        View infoView = adapter.fragment.getLayoutInflater().inflate(R.layout.custom_dialog, null);
        infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        infoDialog.setContentView(infoView);

        ((TextView) infoView.findViewById(R.id.file)).setText(file.getName());
        ((TextView) infoView.findViewById(R.id.Location)).setText(folder);
        ((TextView) infoView.findViewById(R.id.Size)).setText(String.valueOf(sizeMb));
        ((TextView) infoView.findViewById(R.id.Date)).setText(modifiedDate);
        ((TextView) infoView.findViewById(R.id.Format)).setText(file.getName());
        ((TextView) infoView.findViewById(R.id.Resolution)).setText(heightText + "*" + widthText);
        ((TextView) infoView.findViewById(R.id.Length)).setText(TimeFormatter.formatDuration(adapter.duration));

        infoDialog.show();
    }
}
