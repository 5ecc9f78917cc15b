/*
 * Decodes an image file into a Bitmap. The first pass reads only the dimensions, then the largest
 * power-of-two sample size is chosen that keeps both sides at or above the requested size. The
 * one-argument load asks for Integer.MAX_VALUE on both sides, so no halving ever qualifies and the
 * file is decoded at full size.
 */
package com.dradario.HairedAndBearded.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

public class ExternalStorageBitmapLoader implements ExternalStorageFileLoader<Bitmap> {

	@Override
	public Bitmap load(String pathToFile) throws IOException {
		return load(pathToFile, Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	/**
	 * Decodes the file down-sampled by a power of two, as long as both sides stay at least width
	 * by height.
	 */
	public Bitmap load(String pathToFile, int width, int height) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this fills outWidth and outHeight without allocating
		// pixels.
		BitmapFactory.decodeFile(pathToFile, options);

		options.inSampleSize = 1;
		// For example, a 4000 by 3000 file with a 1000 by 700 target: sample 2 gives 2000 by 1500,
		// and sample 4 gives 1000 by 750, both still large enough; 8 would give 500 wide, so the
		// loop stops at 4.
		while (options.outWidth / (options.inSampleSize * 2) >= width
				&& options.outHeight / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(pathToFile, options);
		// A file that is missing or cannot be decoded leaves decodeFile null, which becomes a
		// checked IOException.
		if (bitmap == null) {
			throw new IOException("Can't decode " + pathToFile);
		}
		return bitmap;
	}
}
