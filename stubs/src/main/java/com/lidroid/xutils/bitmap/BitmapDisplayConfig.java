// Stand-in for xUtils' BitmapDisplayConfig: decode format and placeholder images of a display request.
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;

public class BitmapDisplayConfig {
    public Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
    public boolean showOriginal;
    public int loadingImage, loadFailedImage;

    public void setBitmapConfig(Bitmap.Config c) { bitmapConfig = c; }

    public void setShowOriginal(boolean b) { showOriginal = b; }
}
