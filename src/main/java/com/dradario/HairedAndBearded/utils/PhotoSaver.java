/*
 * Saves a bitmap as a JPEG named after the current local time in the MakeMeBearded folder, passing
 * the write to ImageSaver and returning the saved file's absolute path.
 */
package com.dradario.HairedAndBearded.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public final class PhotoSaver {

	private static final String PATH_TO_SAVE_RESULTING_PICTURE = "MakeMeBearded/";

	public static String save(Context context, Bitmap picture) throws IOException {

		// Calendar months count from zero, hence the +1 below; two saves within the same second
		// get the same name, and the later one overwrites the earlier file.
		Calendar c = Calendar.getInstance();

		// Parts are not zero-padded: year_month_day_hour_minute_second, 24-hour clock.
		String nameFile = c.get(Calendar.YEAR) + "_" + (c.get(Calendar.MONTH) + 1)
				+ "_" + c.get(Calendar.DAY_OF_MONTH) + "_"
				+ c.get(Calendar.HOUR_OF_DAY) + "_" + c.get(Calendar.MINUTE) + "_"
				+ c.get(Calendar.SECOND) + ".jpeg";

		File pathToSavePicture = new File(PATH_TO_SAVE_RESULTING_PICTURE
				+ nameFile);
		ImageSaver imageSaver = new ImageSaver(context);
		String savedPicturePath = imageSaver.saveBitmapToExternalStorage(
				picture, pathToSavePicture);
		return savedPicturePath;
	}
}
