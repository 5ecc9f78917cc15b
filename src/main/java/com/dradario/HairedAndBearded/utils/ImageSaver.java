/*
 * Writes a bitmap as a JPEG under the public DCIM directory, treating the given path as relative
 * to it. It checks the storage state, creates the folders and file, compresses into a buffered
 * stream and returns the absolute path.
 */
package com.dradario.HairedAndBearded.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {

	private static final String TAG = ImageSaver.class.getName();
	private final Context context;

	public ImageSaver(Context context) {
		this.context = context;
	}

	public void saveDrawableToExternalStorage(Drawable image, File pathToSaveFile) throws IOException {
		
	}
	
	public String saveBitmapToExternalStorage(Bitmap image, File pathToSaveFile) throws IOException {
		Log.i(TAG, "Parameter file path:" + pathToSaveFile.getAbsolutePath());
		
		if (!ExternalStorageStateChecker.isAvailableForReadAndWrite()) {
			throw new IOException("External storage is not available for write");
		}
		
		File externalStorageRootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		// Only the parent and name of the given path are used, so MakeMeBearded/a.jpeg becomes
		// DCIM/MakeMeBearded/a.jpeg; a path with no parent gives a null parent string, which this
		// constructor rejects with NullPointerException.
		File directoryToSaveFile = new File(externalStorageRootPath, pathToSaveFile.getParent());
		File resultFile = new File(directoryToSaveFile, pathToSaveFile.getName());
		
		directoryToSaveFile.mkdirs();
		// Return values are ignored: an existing folder or file is reused, and the output stream
		// then truncates the file.
		resultFile.createNewFile();
		Log.i(TAG, "Path to save file:" + resultFile.getAbsolutePath());
		
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(resultFile));
		image.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		
		Closer.close(bos);
		return resultFile.getAbsolutePath();
	}
}
