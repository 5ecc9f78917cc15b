package com.dradario.HairedAndBearded.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public final class BitmapFromViewLoader {

	private BitmapFromViewLoader() {
	}

	/**
	 * A bitmap of the view's size holding what the view and its children draw.
	 */
	public static Bitmap loadBitmapFromView(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
