package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A post's JSON as Instagram answers it for "<post link>?__a=1": graphql.shortcode_media holds the
 * post's image (display_url) or video (video_url), and, for a carousel, each item under
 * edge_sidecar_to_children.edges[].node.
 */
public class ApiResult {
    public Graphql graphql;

    public static class Graphql {
        @SerializedName("shortcode_media")
        public Media shortcodeMedia;
    }

    public static class Media {
        @SerializedName("is_video")
        public boolean isVideo;
        @SerializedName("display_url")
        public String displayUrl;
        @SerializedName("video_url")
        public String videoUrl;
        @SerializedName("edge_sidecar_to_children")
        public Children children;

        public String getMediaUrl() {
            return isVideo ? videoUrl : displayUrl;
        }
    }

    public static class Children {
        public List<Edge> edges;
    }

    public static class Edge {
        public Media node;
    }

    /** The video or image of the post, or of each carousel item. */
    public List<String> getMediaUrls() {
        List<String> urls = new ArrayList<>();
        Media media = graphql.shortcodeMedia;
        if (media.children != null && media.children.edges != null) {
            for (Edge edge : media.children.edges) {
                urls.add(edge.node.getMediaUrl());
            }
        } else {
            urls.add(media.getMediaUrl());
        }
        return urls;
    }
}
