/*
 * Gives the eyebrow chooser's grid its twenty eyebrow drawables. Everything else comes from
 * ImagesAdapter.
 */
package com.dradario.HairedAndBearded.adapters;

import android.content.Context;

import com.dradario.HairedAndBearded.R;

/**
 * The eyebrows that EyebrowsChooserActivity offers, eyebrows1 to eyebrows20.
 */
public class EyebrowsImagesAdapter extends ImagesAdapter {
	/**
	 * Grid position is the array index, so position 0 yields R.drawable.eyebrows1.
	 */
	private static final int[] IMAGE_IDS = {
			R.drawable.eyebrows1, R.drawable.eyebrows2, R.drawable.eyebrows3, R.drawable.eyebrows4,
			R.drawable.eyebrows5, R.drawable.eyebrows6, R.drawable.eyebrows7, R.drawable.eyebrows8,
			R.drawable.eyebrows9, R.drawable.eyebrows10, R.drawable.eyebrows11, R.drawable.eyebrows12,
			R.drawable.eyebrows13, R.drawable.eyebrows14, R.drawable.eyebrows15, R.drawable.eyebrows16,
			R.drawable.eyebrows17, R.drawable.eyebrows18, R.drawable.eyebrows19, R.drawable.eyebrows20
	};

	public EyebrowsImagesAdapter(Context context) {
		super(context, IMAGE_IDS);
	}
}
