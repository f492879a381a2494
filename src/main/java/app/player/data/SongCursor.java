package app.player.data;

import android.database.Cursor;
import android.database.CursorWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the rows of a cursor in the order of the given ids. Ids without a row are left out and
 * listed in {@link #missingIds}.
 */
public class SongCursor extends CursorWrapper {
    /** The ids of the order that the cursor has no row for. */
    public final List<Long> missingIds = new ArrayList<>();
    public final List<Integer> rows = new ArrayList<>();
    public int position = -1;

    public SongCursor(Cursor cursor, long[] order, String idColumn) {
        super(cursor);
        Map<Long, Integer> rowOfId = new HashMap<>();
        int column = cursor.getColumnIndex(idColumn);
        if (cursor.moveToFirst()) {
            do {
                rowOfId.put(cursor.getLong(column), cursor.getPosition());
            } while (cursor.moveToNext());
        }
        for (long id : order) {
            Integer row = rowOfId.get(id);
            if (row != null) {
                rows.add(row);
            } else {
                missingIds.add(id);
            }
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public boolean moveToPosition(int newPosition) {
        position = Math.max(-1, Math.min(newPosition, rows.size()));
        return position >= 0 && position < rows.size() && super.moveToPosition(rows.get(position));
    }

    @Override
    public boolean moveToFirst() {
        return moveToPosition(0);
    }

    @Override
    public boolean moveToNext() {
        return moveToPosition(position + 1);
    }
}
