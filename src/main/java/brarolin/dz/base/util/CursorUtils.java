package brarolin.dz.base.util;

import android.database.Cursor;

import java.io.Closeable;

/** Closes cursors and databases, ignoring null and close errors. */
public class CursorUtils {

    public static void close(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    public static void closeCursor(Cursor cursor) {
        close(cursor);
    }

    public static void closeQuietly(Cursor cursor) {
        close(cursor);
    }
}
