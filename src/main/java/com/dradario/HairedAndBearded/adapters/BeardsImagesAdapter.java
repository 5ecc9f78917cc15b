/*
 * Gives the beard chooser's grid its fixed set of fifty-four beard drawables. All cell building
 * and item lookup is inherited from ImagesAdapter; this class only picks the ids.
 */
package com.dradario.HairedAndBearded.adapters;

import android.content.Context;

import com.dradario.HairedAndBearded.R;

/**
 * The beards that BeardChooserActivity offers, beard1 to beard54.
 */
public class BeardsImagesAdapter extends ImagesAdapter {
	/**
	 * The order is the grid order: position 0 shows beard1 and position 1 shows beard2, so a click
	 * at position 1 makes getItem answer R.drawable.beard2. The array is static, so every adapter
	 * instance reads the same one.
	 */
	private static final int[] IMAGE_IDS = {
			R.drawable.beard1, R.drawable.beard2, R.drawable.beard3, R.drawable.beard4, R.drawable.beard5,
			R.drawable.beard6, R.drawable.beard7, R.drawable.beard8, R.drawable.beard9, R.drawable.beard10,
			R.drawable.beard11, R.drawable.beard12, R.drawable.beard13, R.drawable.beard14,
			R.drawable.beard15, R.drawable.beard16, R.drawable.beard17, R.drawable.beard18,
			R.drawable.beard19, R.drawable.beard20, R.drawable.beard21, R.drawable.beard22,
			R.drawable.beard23, R.drawable.beard24, R.drawable.beard25, R.drawable.beard26,
			R.drawable.beard27, R.drawable.beard28, R.drawable.beard29, R.drawable.beard30,
			R.drawable.beard31, R.drawable.beard32, R.drawable.beard33, R.drawable.beard34,
			R.drawable.beard35, R.drawable.beard36, R.drawable.beard37, R.drawable.beard38,
			R.drawable.beard39, R.drawable.beard40, R.drawable.beard41, R.drawable.beard42,
			R.drawable.beard43, R.drawable.beard44, R.drawable.beard45, R.drawable.beard46,
			R.drawable.beard47, R.drawable.beard48, R.drawable.beard49, R.drawable.beard50,
			R.drawable.beard51, R.drawable.beard52, R.drawable.beard53, R.drawable.beard54
	};

	/**
	 * ImagesAdapter keeps this array reference as it is, so the ids here are exactly what the grid
	 * shows.
	 */
	public BeardsImagesAdapter(Context context) {
		super(context, IMAGE_IDS);
	}
}
