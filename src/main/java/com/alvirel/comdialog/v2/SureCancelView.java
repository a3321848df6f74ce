/*
 * Inflates a dialog's button bar from one of two layouts chosen by type and wires its sure and
 * cancel buttons to the listener.
 */
package com.alvirel.comdialog.v2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The button bar of a dialog: type 0 inflates the sure_cancel layout (sure and cancel), type 1 the
 * sure layout (sure only). Cancel reports 0 and sure reports 1 to the listener.
 */
public class SureCancelView extends FrameLayout {

	/**
	 * Either layout can be replaced through XML attributes; without them the style1 layouts are
	 * used.
	 */
	int sureLayout;
	int sureCancelLayout;
	CommonDialog.onCommonDialogClickListener mListener;

	public SureCancelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.sureCancelView);
		sureLayout = a.getResourceId(R.styleable.sureCancelView_sure, R.layout.dialog_v2_style1_sure);
		sureCancelLayout = a.getResourceId(R.styleable.sureCancelView_sure_cancel, R.layout.dialog_v2_style1_sure_cancel);
		// Without a type attribute nothing is inflated until setType is called.
		int type = a.getInt(R.styleable.sureCancelView_type, -1);
		a.recycle();
		if (type >= 0) {
			setType(type);
		}
	}

	public void setType(int type) {
		removeAllViews();
		// Only type 1 picks the sure-only layout; every other value inflates the sure-and-cancel
		// layout.
		LayoutInflater.from(getContext()).inflate(type == 1 ? sureLayout : sureCancelLayout, this);
		// bind skips an id the layout lacks, so the sure-only layout gets no cancel handler.
		bind(R.id.sure, 1);
		bind(R.id.cancel, 0);
	}

	private void bind(int id, final int which) {
		View v = findViewById(id);
		if (v != null) {
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mListener != null) {
						// The dialog argument is null; which is 1 for sure and 0 for cancel.
						mListener.onClick(null, which);
					}
				}
			});
		}
	}

	public void setSureText(CharSequence text) {
		setText(R.id.sure, text);
	}

	public void setCancelText(CharSequence text) {
		setText(R.id.cancel, text);
	}

	private void setText(int id, CharSequence text) {
		// Silently does nothing when the current layout has no such view or it is not a TextView.
		View v = findViewById(id);
		if (v instanceof TextView) {
			((TextView) v).setText(text);
		}
	}

	public void setCommonDialogClickListener(CommonDialog.onCommonDialogClickListener l) {
		this.mListener = l;
	}
}
