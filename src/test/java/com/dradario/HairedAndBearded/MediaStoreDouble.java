/*
 * Acts as the "media" content provider in tests, keeping state only in a list whose index is the
 * row id. insert names a new cache file mediaN.jpg for index N. call registers an existing path
 * the same way. openFile opens the file for that id, so writes through a content Uri land on disk.
 * query answers the file's absolute path in the DATA column.
 */
package com.dradario.HairedAndBearded;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/** The device's media store, for the authority "media": each inserted image is kept in a file. */
public class MediaStoreDouble extends ContentProvider {
    /**
     * Row id N is files.get(N). Entries are only appended, so ids stay stable.
     */
    private final List<File> files = new ArrayList<File>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only the name is reserved here; the file itself is created when something opens the Uri
        // for writing through openFile.
        files.add(new File(getContext().getCacheDir(), "media" + files.size() + ".jpg"));
        // The id is the new entry's index: the first insert gives id 0 and a file named
        // media0.jpg.
        return ContentUris.withAppendedId(uri, files.size() - 1);
    }

    /** The scan that Android runs on a file:// Uri handed to another app: the file gets a row. */
    @Override
    public Bundle call(String method, String path, Bundle extras) {
        // Here the path argument is a file path, registered as the next row without copying the
        // file.
        files.add(new File(path));
        Bundle out = new Bundle();
        // The new row's Uri is returned under EXTRA_STREAM in the Bundle, always under the
        // external images Uri.
        out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size() - 1));
        return out;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode string is turned into ParcelFileDescriptor flags, so "w" opens the file for
        // writing.
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.ImageColumns.DATA});
        // Ids past the list give an empty cursor, not an error. With one file, id 0 gives one row
        // and id 7 gives none.
        if (ContentUris.parseId(uri) < files.size()) cursor.addRow(new Object[] {file(uri).getAbsolutePath()});
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Reports one row changed without storing anything.
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Reports that nothing was deleted; no row is ever removed.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    private File file(Uri uri) {
        // An id beyond the list throws IndexOutOfBoundsException, for example when openFile is
        // called with an unknown id.
        return files.get((int) ContentUris.parseId(uri));
    }
}
