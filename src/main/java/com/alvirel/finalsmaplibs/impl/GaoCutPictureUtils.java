/*
 * Takes map snapshots for FAMap: the AMap is fetched from it once at construction, and CutPicture
 * asks that map for a screenshot whose bitmap goes to the callback held by the base class.
 */
package com.alvirel.finalsmaplibs.impl;

import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.alvirel.finalsmaplibs.CutPictureUtils;

public class GaoCutPictureUtils extends CutPictureUtils {
    AMap aMap;

    public GaoCutPictureUtils(FAMap fMap) {
        super(fMap);
        aMap = fMap.getAMap();
    }


    @Override
    public void CutPicture() {
        AMap.OnMapScreenShotListener mOnMapScreenShotListener = new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {

            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int status) {
                // Only this two-argument form forwards; the status is ignored, and a null callback
                // discards the bitmap.
                if (snapshotReadyCallback != null) {
                    snapshotReadyCallback.onSnapshotReady(bitmap);
                }
            }
        };
        aMap.getMapScreenShot(mOnMapScreenShotListener);
    }
}
