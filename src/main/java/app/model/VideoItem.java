package app.model;

/**
 * One video of the MediaStore list. Sent as Gson JSON from VideoListFragment to PlayerActivity, so
 * the field names are the wire format.
 */
public class VideoItem {
    public String path;
    public String name;
    /** Duration in milliseconds, as MediaStore gives it. */
    public String duration;
    /** The resolution text ("WxH"), shown in txt_video_size. */
    public String size;
    /** File size in bytes. */
    public long length;
    /** Last modified, "dd-MM-yyyy  hh:mm a". */
    public String date;

    public VideoItem(String path, String name, String duration, String size, long length, String date) {
        this.path = path;
        this.name = name;
        this.duration = duration;
        this.size = size;
        this.length = length;
        this.date = date;
    }
}
