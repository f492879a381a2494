/*
 * Shows file and audio details for one song in a bottom sheet. onCreateView takes the name,
 * absolute path and size from the song's file on disk, and formats the stored duration as minutes
 * and seconds. It then reads bitrate, sample rate and format from the file's audio header through
 * jaudiotagger. onViewCreated registers DetailsLayoutListener, which expands the sheet and
 * dismisses it on collapse.
 */
package app.ui.sheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.player.helper.MusicController;
import app.player.model.Song;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.AudioHeader;

import java.io.File;
import java.text.DecimalFormat;

import vide.xplayer.videoplayer.mediaplayer.R;

public class SongDetailsSheet extends BottomSheetDialogFragment {


    public View root;
    public Song song;

    public SongDetailsSheet(Song song) {
        this.song = song;
    }

    /** The framework re-creates the sheet (rotation, restore) with this; it shows the current song. */
    public SongDetailsSheet() {
        this(MusicController.getCurrentSong());
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    @Override
    public int getTheme() {
        return R.style.BottomSheetDialogTheme;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.root = inflater.inflate(R.layout.song_details_bottom_sheet, container, false);
        TextView txt_path = this.root.findViewById(R.id.txt_path);
        TextView txt_name = this.root.findViewById(R.id.txt_name);
        TextView txt_format = this.root.findViewById(R.id.txt_format);
        TextView txt_length = this.root.findViewById(R.id.txt_length);
        TextView txt_bitrate = this.root.findViewById(R.id.txt_bitrate);
        TextView txt_hz = this.root.findViewById(R.id.txt_hz);
        TextView txt_size = this.root.findViewById(R.id.txt_size);


        // With no song, or a path that no longer exists, every text view keeps the text the layout
        // gives it.
        if (this.song != null) {
            File file = new File(this.song.path);
            if (file.exists()) {
                txt_name.setText(file.getName());
                txt_path.setText(file.getAbsolutePath());
                // Example: 1,572,864 bytes is 1536 KB; 1536 / 1024 = 1.5, so the size becomes 1.5
                // with unit MB. Below 1 MB the value stays in KB.
                double filesize = file.length() / 1024.0d;
                String unit = "KB";
                if (filesize / 1024.0d >= 1.0d) {
                    filesize /= 1024.0d;
                    unit = "MB";
                }
                try {
                    // Rounds to two decimals by formatting and parsing back. DecimalFormat follows
                    // the default locale, so where it writes a comma the parse throws and the
                    // unrounded value is kept.
                    filesize = Double.parseDouble(new DecimalFormat("##.##").format(filesize));
                } catch (Exception e) {
                }

                txt_size.setText(filesize + unit);
                long duration = this.song.duration;
                // Example: 125000 ms gives min 2 and sec 5, shown as 02:05. The modulo by 3600000
                // drops whole hours.
                int min = (int) ((duration % 3600000) / 60000);
                int sec = (int) (((duration % 3600000) % 60000) / 1000);
                String secs = "";
                String mins = "";
                if (sec == 10) {
                    secs = secs + "0";
                }
                secs = secs + sec;
                if (min == 0) {
                    mins = mins + "0" + min;
                } else if (min < 10) {
                    mins = mins + "0" + min;
                } else if (min >= 10) {
                    mins = mins + min;
                }
                // This chain sets secs outright, replacing the value built above, and pads any
                // value under 10 with a leading zero.
                if (sec == 0) {
                    secs = "0" + sec;
                } else if (sec < 10) {
                    secs = "0" + sec;
                } else if (sec >= 10) {
                    secs = "" + sec;
                }

                txt_length.setText(mins + ":" + secs);

                try {
                    // If reading the header throws, for an unreadable or unsupported file,
                    // bitrate, sample rate and format keep their layout text, while name, path,
                    // size and length stay filled.
                    AudioHeader ah = AudioFileIO.read(file).getAudioHeader();
                    txt_bitrate.setText(ah.getBitRate() + " kb/s");
                    txt_hz.setText(ah.getSampleRate() + " Hz");
                    txt_format.setText(ah.getFormat() + "");
                } catch (Exception e) {
                }
            }

        }

        return this.root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new DetailsLayoutListener(this));
    }

}
