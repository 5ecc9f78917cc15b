/*
 * Closes any Closeable without passing an IOException on to the caller. The failure is logged as a
 * warning under the class name, together with the object's string form.
 */
package com.dradario.HairedAndBearded.utils;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

public final class Closer {

	private static final String TAG = Closer.class.getName();

	private Closer() {
	}

	/**
	 * Closes quietly: a failure is only logged.
	 */
	public static void close(Closeable closeable) {
		try {
			// A null argument is not checked, so it throws NullPointerException, which is not
			// caught.
			closeable.close();
		} catch (IOException e) {
			Log.w(TAG, "Can't close " + closeable, e);
		}
	}
}
