package app.instagram;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.folder.ui.WhatsAppAdapter;
import vide.xplayer.videoplayer.mediaplayer.R;

/**
 * WhatsApp "Videos" tab: the video statuses found in WhatsApp's status folders, newest first.
 */
public class VideoSortHolderB extends Fragment {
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

    @Override
    public void onResume() {
        super.onResume();
        adapter = new WhatsAppAdapter(getActivity(), ImagesFragment.listStatuses(new NewestFirstComparatorC(this), ".mp4"));
        statusList.setAdapter(adapter);
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
