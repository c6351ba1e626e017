package com.bridebex.atimeme;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The device's media store as the tests need it (Robolectric has none): rows are files with an id;
 * queries answer the DATA and SIZE columns by the id in the Uri or in an "_id=N" selection;
 * inserts make a new file that the resolver's output stream writes to.
 */
public class DeviceMediaStore extends ContentProvider {
    private static final Map<Long, File> files = new HashMap<>();
    private static long nextId = 1;

    /** Registers the store for this test (authority "media"). */
    public static void install() {
        files.clear();
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Puts a file in the gallery; returns its row Uri under base (an images or video table). */
    public static Uri add(Uri base, File file) {
        long id = nextId++;
        files.put(id, file);
        return ContentUris.withAppendedId(base, id);
    }


    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        long id = selection != null && selection.startsWith("_id=") ? Long.parseLong(selection.substring(4)) : ContentUris.parseId(uri);
        MatrixCursor cursor = new MatrixCursor(projection);
        File file = files.get(id);
        if (file != null) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = projection[i].equals(MediaStore.MediaColumns.DATA) ? file.getAbsolutePath()
                        : projection[i].equals(MediaStore.MediaColumns.SIZE) ? file.length() : null;
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery");
        dir.mkdirs();
        File file = new File(dir, nextId + ".jpg");
        Uri row = add(uri, file);
        // Written through the resolver's stream: a ParcelFileDescriptor can't be closed on this JVM.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStreamSupplier(row, () -> {
            try {
                return new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return row;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return files.containsKey(ContentUris.parseId(uri)) ? 1 : 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return files.remove(ContentUris.parseId(uri)) != null ? 1 : 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
