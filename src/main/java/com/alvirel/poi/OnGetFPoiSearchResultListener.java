package com.alvirel.poi;

import com.alvirel.finalsmaplibs.ErrorCode;

import java.util.List;

/**
 * POI检索结果回调接口
 */
public interface OnGetFPoiSearchResultListener {
    /**
     * 列表检索（城市内、周边）结果
     */
    void onGetPoiResult(List<FPoiResult> poiList, ErrorCode errorCode);

    /**
     * 详情检索结果
     */
    void onGetPoiDetailResult(FPoiDetailResult result, ErrorCode errorCode);
}
