package app.instagram;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Locale;

/**
 * The video list of one folder (argument "FolderPath"): VideoListFragment restricted to that
 * folder's MediaStore bucket, whose id is the hash of the lower-cased folder path.
 */
public class FolderContentFragment extends VideoListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bucketId = String.valueOf(getArguments().getString("FolderPath").toLowerCase(Locale.ROOT).hashCode());
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
