package app.instagram;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import app.folder.ui.WhatsAppAdapter;
import app.model.StatusItem;
import vide.xplayer.videoplayer.mediaplayer.R;

/**
 * WhatsApp "Images" tab: the image statuses found in WhatsApp's status folders, newest first.
 */
public class StatusImagesFragment extends Fragment {
    /** WhatsApp's status folder, before and after Android 11's scoped storage. */
    public static final File[] STATUS_DIRS = {
            new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/.Statuses"),
            new File(Environment.getExternalStorageDirectory() + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses")};

    public RecyclerView statusList;
    public TextView emptyView;
    public WhatsAppAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_whatsapp_status, container, false);
        statusList = view.findViewById(R.id.rv_status);
        emptyView = view.findViewById(R.id.tv_no_status);
        statusList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        return view;
    }

    /** Listed again on every resume, so new statuses and saved marks show up. */
    @Override
    public void onResume() {
        super.onResume();
        adapter = new WhatsAppAdapter(getActivity(), statuses());
        statusList.setAdapter(adapter);
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /** This tab's statuses: the images. */
    public ArrayList<StatusItem> statuses() {
        return listStatuses(new NewestFirstComparator(this), ".jpg", ".jpeg", ".png");
    }

    /** The status files with one of the given endings, sorted by the given comparator. */
    public static ArrayList<StatusItem> listStatuses(Comparator comparator, String... endings) {
        ArrayList<File> found = new ArrayList<>();
        for (File dir : STATUS_DIRS) {
            File[] files = dir.listFiles();
            if (files == null) continue;
            for (File file : files) {
                for (String ending : endings) {
                    if (file.getName().toLowerCase().endsWith(ending)) found.add(file);
                }
            }
        }
        File[] sorted = found.toArray(new File[0]);
        Arrays.sort(sorted, comparator);
        ArrayList<StatusItem> items = new ArrayList<>();
        for (File file : sorted) {
            items.add(new StatusItem(file.getPath()));
        }
        return items;
    }
}
