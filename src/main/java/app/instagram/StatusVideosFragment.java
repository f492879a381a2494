package app.instagram;

import java.util.ArrayList;

import app.model.StatusItem;

/**
 * WhatsApp "Videos" tab: the video statuses found in WhatsApp's status folders, newest first.
 */
public class StatusVideosFragment extends StatusImagesFragment {
    @Override
    public ArrayList<StatusItem> statuses() {
        return listStatuses(new NewestFirstComparator(this), ".mp4");
    }
}
