package com.dradario.HairedAndBearded.utils;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Gives the file:// Uri of a new, time-stamped file in a folder under the public Pictures folder,
 * for the camera to write to.
 */
public class OutputMediaFileUriGetter {

	public static final int MEDIA_TYPE_IMAGE = 1;

	private final String folderName;

	public OutputMediaFileUriGetter(String folderName) {
		this.folderName = folderName;
	}

	/**
	 * Null for any type but MEDIA_TYPE_IMAGE.
	 */
	public Uri get(int type) {
		if (type != MEDIA_TYPE_IMAGE) {
			return null;
		}
		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), folderName);
		mediaStorageDir.mkdirs();
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		return Uri.fromFile(new File(mediaStorageDir, "IMG_" + timeStamp + ".jpg"));
	}
}
