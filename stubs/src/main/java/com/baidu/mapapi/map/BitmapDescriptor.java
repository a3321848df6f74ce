// Stand-in for the Baidu map SDK's BitmapDescriptor: an icon bitmap.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap b) { bitmap = b; }
}
