/*
 * Handles the save button of one status row. It copies the status file byte for byte into the
 * adapter's savedDir, adds the new absolute path to the adapter's savedPaths, and swaps the row's
 * download button for the saved button.
 */
package app.folder.ui;

import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.model.StatusItem;
import app.util.AppHelper;

/**
 * Copies a status into AppHelper.whatsappDir under the name WhatsAppAdapter checks (the status
 * file name without its first 12 characters), then shows the row as saved.
 */
public class SaveStatusClickListener implements View.OnClickListener {
    public final WhatsAppAdapter adapter;
    public final StatusItem statusItem;
    public final WhatsAppAdapter.StatusViewHolder holder;

    public SaveStatusClickListener(WhatsAppAdapter adapter, StatusItem statusItem, WhatsAppAdapter.StatusViewHolder holder) {
        this.adapter = adapter;
        this.statusItem = statusItem;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        File source = new File(statusItem.path);
        // substring(12) keeps everything after the first 12 characters, so a 20-character name
        // keeps its last 8, and a name shorter than 12 throws before any copy starts. savedDir is
        // joined as plain text, so it needs a trailing separator.
        File target = new File(adapter.savedDir + source.getName().substring(12));
        // The directories are created before the output stream opens, so the target's folder
        // exists.
        AppHelper.createDirectories();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A partly written copy is removed, and the row keeps its download button.
            target.delete();
            return;
        }
        adapter.savedPaths.add(target.getAbsolutePath());
        holder.downloadButton.setVisibility(View.GONE);
        holder.saveButton.setVisibility(View.VISIBLE);
    }
}
