package media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * Media store stand-in: the device's media provider (authority "media") as the app queries it.
 * It answers queries on the external images and videos with the columns asked (_data,
 * bucket_display_name, datetaken) for the image or video files it finds under external storage,
 * the bucket being the parent folder's name and datetaken the file's last change, sorted by
 * datetaken as the sort order asks (newest first for "DESC"). It keeps no index, so each query sees
 * the files as they are.
 */
public class MediaStoreProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Ignores selection and selectionArgs, and sorts by file change time whatever column the sort
     * order names. Android's media provider applies both as a query filter and an ordering.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String pattern;
        if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
            pattern = "(?i).*\\.(jpg|jpeg|png|gif|bmp|webp)$";
        } else if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
            pattern = "(?i).*\\.(mp4|3gp|mkv|webm)$";
        } else {
            return null;
        }
        ArrayList<File> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), pattern, files);
        Comparator<File> byDate = Comparator.comparingLong(File::lastModified);
        files.sort(sortOrder != null && sortOrder.trim().toUpperCase().endsWith("DESC") ? byDate.reversed() : byDate);

        MatrixCursor cursor = new MatrixCursor(projection);
        for (File file : files) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case MediaStore.MediaColumns.DATA -> row[i] = file.getAbsolutePath();
                    case MediaStore.MediaColumns.BUCKET_DISPLAY_NAME -> row[i] = file.getParentFile().getName();
                    // Uses the file's last change time, whereas Android's media provider fills
                    // datetaken from the capture time in the file's metadata when it has one.
                    case MediaStore.MediaColumns.DATE_TAKEN -> row[i] = file.lastModified();
                    default -> throw new IllegalArgumentException("Unknown column " + projection[i]);
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    public static void collect(File dir, String pattern, ArrayList<File> files) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    collect(child, pattern, files);
                } else if (child.getName().matches(pattern)) {
                    files.add(child);
                }
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("The media store stand-in is read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The media store stand-in is read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The media store stand-in is read only");
    }
}
