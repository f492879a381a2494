/*
 * Opens a sliding menu for one downloaded Facebook video row and wires three buttons: delete,
 * share through the system chooser, and repost straight to the Facebook app. All three buttons
 * read the same captured item. Share and repost act only when item.info.progress is exactly 100;
 * otherwise they show a "File Not Downloaded" toast and leave the dialog open. Delete passes the
 * download id to the host activity, so adapter.host must be a FacebookVideoActivity or the cast
 * fails when the button is tapped.
 */
package app.download.list;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import androidx.core.content.FileProvider;

import java.io.File;

import app.util.AppHelper;
import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.facebook.view.FacebookVideoActivity;

public class FacebookMenuAltClickListener implements View.OnClickListener {
    public final DownloadAdapter adapter;
    public final DownloadAdapter.DownloadItem item;

    public FacebookMenuAltClickListener(DownloadAdapter adapter, DownloadAdapter.DownloadItem downloadItem) {
        this.adapter = adapter;
        this.item = downloadItem;
    }

    @Override
    public void onClick(View v) {
        // A new dialog is built on every tap, so each menu gets its own button listeners bound to
        // this row's item.
        final Dialog dialog = new Dialog(adapter.context, R.style.DialogSlideAnim);
        // The title feature has to be requested before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only what the fb_menu_dialog layout draws is
        // visible, without the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.fb_menu_dialog);
        dialog.show();

        dialog.findViewById(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FacebookVideoActivity) adapter.host).removeDownload(item.info.id);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.img_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any progress below 100, such as a paused download at 60, takes the toast branch,
                // so a partial file is never shared.
                if (item.info.progress == 100) {

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/*");
                    // The file goes out as a content URI from the FileProvider with this fixed
                    // authority. getUriForFile throws IllegalArgumentException if no provider with
                    // that authority is declared, or if the path lies outside the provider's
                    // configured paths.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(adapter.context, "vide.xplayer.videoplayer.mediaplayer.provider", new File(item.info.path)));
                    // The read grant lets the receiving app open the content URI without needing
                    // storage permission of its own.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    adapter.context.startActivity(Intent.createChooser(shareIntent, "Share Video"));
                    dialog.dismiss();
                } else {
                    AppHelper.showToast(adapter.context, "File Not Downloaded");
                }

            }
        });

        dialog.findViewById(R.id.img_repost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (item.info.progress == 100) {
                    try {
                        // The lookup's result is not kept. A missing Facebook app only prints a
                        // stack trace, and the intent below is still built.
                        adapter.context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(adapter.context, "vide.xplayer.videoplayer.mediaplayer.provider", new File(item.info.path)));
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Setting the package sends the intent straight to the Facebook app and skips
                    // the chooser.
                    shareIntent.setPackage("com.facebook.katana");
                    adapter.context.startActivity(shareIntent);
                    dialog.dismiss();
                } else {
                    AppHelper.showToast(adapter.context, "File Not Downloaded");
                }

            }
        });


    }
}
