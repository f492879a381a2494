/*
 * Lets the user apply the current song as ringtone, alarm or notification sound from a bottom
 * sheet. onCreateView inflates three option rows, and each click handler follows the same flow.
 * Without the write-settings permission, it requests that permission and keeps the sheet open.
 * With it, it asks the media scanner to scan the path held by the MusicController singleton,
 * handing a type-specific scan listener the settings helper and the activity, then shows a toast
 * and dismisses. onViewCreated hooks in RingtoneLayoutListener to expand the sheet after layout.
 */
package app.ui.sheet;

import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.player.helper.MusicController;
import app.player.music.AlarmScanListener;
import app.player.music.NotificationScanListener;
import app.player.music.RingtoneScanListener;
import app.player.music.WriteSettingsHelper;

import vide.xplayer.videoplayer.mediaplayer.R;

public class RingtoneSheet extends BottomSheetDialogFragment {

    public View root;
    public LinearLayout ringtoneOption;
    public  LinearLayout alarmOption;
    public LinearLayout notificationOption;

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public int getTheme() {
        // Selects the app's bottom-sheet dialog style in place of the default one.
        return R.style.BottomSheetDialogTheme;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        this.root = inflater.inflate(R.layout.ringtone_bottom_sheet, container, false);
        this.ringtoneOption = this.root.findViewById(R.id.linear_p_ringtobe_set);
        this.alarmOption = this.root.findViewById(R.id.linear_p_alaram_set);
        this.notificationOption = this.root.findViewById(R.id.linear_notification_set);


        this.ringtoneOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WriteSettingsHelper setter;
                // When the permission is missing, only the request is made; the user has to tap
                // the option again after granting it.
                if (!WriteSettingsHelper.hasPermission(RingtoneSheet.this.getActivity())) {
                    WriteSettingsHelper.requestPermission(RingtoneSheet.this.getActivity());
                } else {
                    setter = new WriteSettingsHelper();
                    FragmentActivity context = RingtoneSheet.this.getActivity();
                    // The path is read at click time, so the song the controller holds at that
                    // moment is the one applied.
                    String[] paths = { MusicController.getInstance().path};
                    // scanFile returns at once; the scan listener receives the setter and context
                    // and acts after the scanner reports on the file.
                    MediaScannerConnection.scanFile(context, paths, null,
                            new RingtoneScanListener(setter, context));

                    // The toast is shown before the scan finishes, so it does not confirm that the
                    // sound was set.
                    Toast.makeText(context, "Set RingTone SuccessFull", Toast.LENGTH_SHORT).show();

                    RingtoneSheet.this.dismiss();
                }
            }
        });

        this.alarmOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WriteSettingsHelper setter;
                if (!WriteSettingsHelper.hasPermission(RingtoneSheet.this.getActivity())) {
                    WriteSettingsHelper.requestPermission(RingtoneSheet.this.getActivity());
                } else {
                    setter = new WriteSettingsHelper();
                    FragmentActivity context = RingtoneSheet.this.getActivity();

                    String[] paths = { MusicController.getInstance().path};
                    // Same flow as the ringtone row; only the scan listener type and the toast
                    // text differ.
                    MediaScannerConnection.scanFile(context, paths, null,
                            new AlarmScanListener(setter, context));

                    Toast.makeText(context, "Set Alarm SuccessFull", Toast.LENGTH_SHORT).show();

                    RingtoneSheet.this.dismiss();
                }
            }
        });

        this.notificationOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WriteSettingsHelper setter;
                if (!WriteSettingsHelper.hasPermission(RingtoneSheet.this.getActivity())) {
                    WriteSettingsHelper.requestPermission(RingtoneSheet.this.getActivity());
                } else {
                    setter = new WriteSettingsHelper();
                    FragmentActivity context = RingtoneSheet.this.getActivity();

                    String[] paths = { MusicController.getInstance().path};
                    // Notification variant of the flow; the sheet closes right after starting the
                    // scan.
                    MediaScannerConnection.scanFile(context, paths, null,
                            new NotificationScanListener(setter, context));

                    Toast.makeText(context, "Set Notification SuccessFull", Toast.LENGTH_SHORT).show();

                    RingtoneSheet.this.dismiss();
                }
            }
        });

        return this.root;
    }

    @Override
    public void onViewCreated(
            View view,
            @Nullable Bundle savedInstanceState
    ) {

        super.onViewCreated(
                view,
                savedInstanceState
        );

        // The listener needs the dialog's bottom-sheet container, which is laid out only after
        // this point.
        view.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new RingtoneLayoutListener(this)
                );
    }
}
