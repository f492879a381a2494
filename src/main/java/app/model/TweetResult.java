package app.model;

import java.util.List;

/**
 * The part of a tweet's JSON the Twitter tab reads: its photos and videos.
 */
public class TweetResult {
    public List<Media> mediaDetails;

    public static class Media {
        /** "photo", "video" or "animated_gif". */
        public String type;
        public String media_url_https;
        public VideoInfo video_info;
    }

    public static class VideoInfo {
        public List<Variant> variants;
    }

    public static class Variant {
        public String content_type;
        public String url;
        public int bitrate;
    }
}
