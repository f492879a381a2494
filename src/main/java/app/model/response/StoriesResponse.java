package app.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.model.ApiResponse;

/**
 * One user's stories (api/v1/feed/user/{pk}/reel_media/): each item is an image (media_type 1)
 * or a video (media_type 2), with its picture in image_versions2 and its video in video_versions.
 */
public class StoriesResponse extends ApiResponse {
    public List<Item> items;

    public static class Item {
        @SerializedName("media_type")
        public int mediaType;
        @SerializedName("image_versions2")
        public Images images;
        @SerializedName("video_versions")
        public List<Version> videoVersions;

        public String getImageUrl() {
            return images.candidates.get(0).url;
        }

        public String getMediaUrl() {
            return mediaType == 2 ? videoVersions.get(0).url : getImageUrl();
        }
    }

    public static class Images {
        public List<Version> candidates;
    }

    public static class Version {
        public String url;
    }
}
