/*
 * Builds Glide requests for song covers. load either runs the custom stream loader, which reads
 * the picture embedded in the audio file at song.data, or loads a MediaStore album-art content URI
 * keyed by song.albumId. The fetcher is created anew for each request.
 */
package app.player.glide;

import android.content.ContentUris;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import app.player.model.Song;

/**
 * Glide request for a song's cover: the picture embedded in its file, or with
 * ignoreMediaStore false MediaStore's album art. A song without one fails the request, so the
 * caller's error drawable shows.
 */
public class ArtworkLoader {
    public static final StreamModelLoader<Song> EMBEDDED_COVER = new StreamModelLoader<Song>() {
        @Override
        public DataFetcher<InputStream> getResourceFetcher(final Song song, int width, int height) {
            return new DataFetcher<InputStream>() {
                @Override
                public InputStream loadData(Priority priority) throws Exception {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(song.data);
                        // The retriever is released in the finally block even on the return path,
                        // so it is freed before Glide reads the stream.
                        byte[] picture = retriever.getEmbeddedPicture();
                        if (picture != null) {
                            return new ByteArrayInputStream(picture);
                        }
                    } finally {
                        retriever.release();
                    }
                    // Reached only when the file has no embedded picture. An error from
                    // setDataSource propagates on its own instead.
                    throw new FileNotFoundException("no cover in " + song.data);
                }

                @Override
                public void cleanup() {
                }

                @Override
                public String getId() {
                    // The file path is the cache key, so a cached cover follows the file rather
                    // than the song id.
                    return song.data;
                }

                @Override
                public void cancel() {
                }
            };
        }
    };

    public static DrawableTypeRequest<?> load(RequestManager requestManager, Song song, boolean ignoreMediaStore) {
        if (ignoreMediaStore) {
            return requestManager.using(EMBEDDED_COVER).load(song);
        }
        return requestManager.load(ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), song.albumId));
    }
}
