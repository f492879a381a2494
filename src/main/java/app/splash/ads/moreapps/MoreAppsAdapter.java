/*
 * Shows AppItem names as plain text rows in a RecyclerView and sends a tapped app to its store
 * page through a view intent. openStore is static and the banner pages use it too, so both paths
 * open the same link.
 */
package app.splash.ads.moreapps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.util.AppHelper;

/**
 * Rows of promoted apps; a row opens the app's store page.
 */
public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.AppViewHolder> {
    private final Activity activity;
    private final ArrayList<AppItem> items;

    public MoreAppsAdapter(Activity activity, ArrayList<AppItem> items) {
        this.activity = activity;
        this.items = items;
    }

    public static void openStore(Context context, AppItem item) {
        try {
            // The package name is appended to the store link, and ACTION_VIEW lets whichever app
            // handles it open it.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + item.packageName)));
        } catch (Exception e) {
            AppHelper.showToast(context, "Please Install Browser");
        }
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(activity);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Converts 16 dp to pixels: at density 2.0 this gives 32 px on each side.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setTextSize(16);
        return new AppViewHolder(row);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        final AppItem item = items.get(position);
        holder.name.setText(item.name);
        // The listener is set again on every bind, so a recycled row opens the item it now shows.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStore(activity, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;

        public AppViewHolder(TextView name) {
            super(name);
            this.name = name;
        }
    }
}
