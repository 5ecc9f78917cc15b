/*
 * Shows a fixed array of drawable ids as square image cells in a grid. Position is both the array
 * index and the item id, and getItem answers the drawable id itself, so a click handler can pass
 * the id on without a lookup.
 */
package com.dradario.HairedAndBearded.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dradario.HairedAndBearded.R;

/**
 * Grid adapter over drawable ids: each cell shows its image at R.dimen.selectorw_h, and
 * getItem gives the drawable id.
 */
public class ImagesAdapter extends BaseAdapter {
	private final Context context;
	private final int[] imageIds;

	public ImagesAdapter(Context context, int[] imageIds) {
		this.context = context;
		this.imageIds = imageIds;
	}

	@Override
	public int getCount() {
		// Out-of-range positions are not checked here or below; they throw
		// ArrayIndexOutOfBoundsException.
		return imageIds.length;
	}

	@Override
	public Integer getItem(int position) {
		return imageIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as is, and only its image changes. A new cell is made only
		// when the grid has none to recycle.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			// The size is read in pixels from the dimension resource, so cells keep the same
			// on-screen size across screen densities.
			int size = context.getResources().getDimensionPixelSize(R.dimen.selectorw_h);
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
		}
		// This runs for recycled cells too, so a reused cell never keeps the previous position's
		// image.
		imageView.setImageResource(imageIds[position]);
		return imageView;
	}
}
