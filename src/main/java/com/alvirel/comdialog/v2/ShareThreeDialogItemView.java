/*
 * Fills a four-column grid with one inflated cell per share item, each showing an icon, title and
 * click handler. Callers set the image loader and listener before UpdateView, because the loader
 * is checked while cells are built and the listener when one is clicked.
 */
package com.alvirel.comdialog.v2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvirel.util.FImageLoader;

import java.util.List;

/**
 * Share targets in rows of four; a click reports the item's type to the listener.
 */
public class ShareThreeDialogItemView extends GridLayout {

	/**
	 * Optional; without it every icon comes from its resource id.
	 */
	FImageLoader mImageLoader;
	/**
	 * Read at click time, so setting it after UpdateView still takes effect.
	 */
	CommonDialog.onCommonDialogClickListener mListener;

	public ShareThreeDialogItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Four columns, so a fifth item wraps to a second row.
		setColumnCount(4);
	}

	public void UpdateView(List<ShareThreeItem> items) {
		// Clears earlier cells, so repeated calls replace the grid instead of adding to it.
		removeAllViews();
		for (final ShareThreeItem item : items) {
			View cell = LayoutInflater.from(getContext()).inflate(R.layout.dialog_v2_share_item, this, false);
			ImageView icon = (ImageView) cell.findViewById(R.id.icon);
			// A URL is used only when both it and a loader are present; otherwise the item's
			// resource id is shown.
			if (TextUtils.isEmpty(item.getIconUrl()) || mImageLoader == null) {
				icon.setImageResource(item.getIconResId());
			} else {
				mImageLoader.display(icon, item.getIconUrl());
			}
			((TextView) cell.findViewById(R.id.title)).setText(item.getTitle());
			cell.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						// The dialog argument is null; the listener tells items apart only by
						// their type.
						mListener.onClick(null, item.getType());
					}
				}
			});
			// A column weight of 1 makes the cells of a row share its width equally; positions are
			// left to the grid.
			addView(cell, new LayoutParams(spec(UNDEFINED), spec(UNDEFINED, 1f)));
		}
	}

	public void setImageLoader(FImageLoader imageLoader) {
		mImageLoader = imageLoader;
	}

	public void setOnCommonDialogClickListener(CommonDialog.onCommonDialogClickListener l) {
		mListener = l;
	}

	/**
	 * Holds one share entry: fallback icon resource, optional icon URL, title, and the type passed
	 * to the listener.
	 */
	public static class ShareThreeItem {
		int iconResId;
		String iconUrl;
		String title;
		int type;

		public ShareThreeItem(int iconResId, String iconUrl, String title, int type) {
			this.iconResId = iconResId;
			this.iconUrl = iconUrl;
			this.title = title;
			this.type = type;
		}

		public int getIconResId() {
			return iconResId;
		}

		public String getIconUrl() {
			return iconUrl;
		}

		public String getTitle() {
			return title;
		}

		public int getType() {
			return type;
		}
	}
}
