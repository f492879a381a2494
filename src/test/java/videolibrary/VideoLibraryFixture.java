/*
 * Backs the library tests with a fake media provider registered under the "media" authority, whose
 * rows live in the static rows list. video writes a real zero-filled file under the app's external
 * files directory and adds a matching row. setUp clears rows and deleted, makes AsyncTask work run
 * inline and registers the provider. idle and texts drive the main looper and lay out a
 * RecyclerView so its row texts can be read. rows and deleted are static, so setUp must run before
 * each test.
 */
package videolibrary;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** MediaStore rows backed by real files. */
public class VideoLibraryFixture {
    /**
     * Each array follows COLUMNS order: index 0 is the file path and index 6 the bucket id.
     */
    public static final List<Object[]> rows = new ArrayList<>();
    /**
     * Paths passed to delete, recorded even when no row matched.
     */
    public static final List<String> deleted = new ArrayList<>();

    /** The MediaStore provider ("media"): a fresh cursor per query, bucket_id=? honoured, deletes by _data. */
    public static class FakeMediaStore extends ContentProvider {
        static final String[] COLUMNS = {"_data", "_display_name", "duration", "resolution", "_size", "date_modified", "bucket_id"};

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A new cursor per query, so closing one cursor leaves later queries unaffected.
            MatrixCursor cursor = new MatrixCursor(COLUMNS);
            for (Object[] row : rows) {
                // Any non-null selection is taken to be bucket_id=? and args[0] is compared with
                // the row's bucket as a string, for example bucket 12345 matches args {"12345"}.
                // Projection and sort order are ignored, so any ordering seen on screen comes from
                // the app.
                if (selection == null || String.valueOf(row[6]).equals(args[0])) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            deleted.add(args[0]);
            // Removes every row whose path equals args[0] and reports 1 if any went, however many
            // matched.
            return rows.removeIf(r -> r[0].equals(args[0])) ? 1 : 0;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    public static void setUp() {
        rows.clear();
        deleted.clear();
        // AsyncTask work now runs synchronously on the calling thread, so loads complete inside
        // the call that starts them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    /** A real video file of the given size and age under the app's external dir, listed in MediaStore. */
    public static File video(String folder, String name, int bytes, long durationMs, long modified) throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), folder);
        // mkdirs returns false when the folder already exists, which is fine for a second video in
        // the same folder.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A zero-filled file of the requested length, so File.length agrees with the _size
            // column.
            out.write(new byte[bytes]);
        }
        file.setLastModified(modified);
        // Duration is stored as a string and date_modified in seconds, for example
        // 1_600_000_000_000 ms becomes 1_600_000_000. The bucket is the hash of the lowercased
        // folder path, so videos in one folder share a bucket.
        rows.add(new Object[]{file.getPath(), name, String.valueOf(durationMs), "640x360", bytes,
                modified / 1000, dir.getPath().toLowerCase(Locale.ROOT).hashCode()});
        return file;
    }

    public static void idle() {
        // Five passes, so work posted while an earlier pass ran also gets to run.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lays the list out and returns its row views' texts of the given id, in order. */
    public static List<String> texts(RecyclerView list, int id) {
        // An exact 1080x4000 layout, tall enough that the few test rows all become children; only
        // laid-out children are read below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Assumes the view with this id in each row is a TextView.
            out.add(((android.widget.TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }
}
