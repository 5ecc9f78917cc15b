/*
 * Loads the file at a path into a T, failing with IOException.
 */
package com.dradario.HairedAndBearded.utils;

import java.io.IOException;

public interface ExternalStorageFileLoader<T> {

	T load(String pathToFile) throws IOException;
	
}
