/*
 * Static checks of the external storage mount state; the private constructor prevents instances.
 */
package com.dradario.HairedAndBearded.utils;

import android.os.Environment;

public final class ExternalStorageStateChecker {

	private ExternalStorageStateChecker() {
	}
	
	public static boolean isAvailableForReadAndWrite() {
		String externalStorageState = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(externalStorageState);
	}
	
	/**
	 * True only for a read-only mount; a read-write mount returns false here and is reported by
	 * isAvailableForReadAndWrite instead.
	 */
	public static boolean isAvailableForRead() {
		String externalStorageState = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED_READ_ONLY.equals(externalStorageState);
	}
}
