/*
 * Base dialog that stores its context and offers a helper fixing the window's size.
 */
package com.alvirel.comdialog.v2;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

public class BaseDialog extends Dialog {

	protected Context mContext;

	public BaseDialog(Context context) {
		// Every subclass uses the FDialog style.
		super(context, R.style.FDialog);
		this.mContext = context;
	}

	/**
	 * The dialog takes 80% of the screen width and the height of its content.
	 */
	protected void InitBaseWindow() {
		Window window = getWindow();
		// Nothing is resized when the dialog has no window.
		if (window != null) {
			WindowManager.LayoutParams lp = window.getAttributes();
			// Width comes from the screen in pixels, e.g. 1080 * 0.8 = 864, cut to int.
			lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8f);
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
		}
	}
}
