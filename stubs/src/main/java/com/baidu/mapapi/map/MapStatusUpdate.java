// Stand-in for the Baidu map SDK's MapStatusUpdate: a camera change applied to a map's current status.
package com.baidu.mapapi.map;

import java.util.function.Function;

public class MapStatusUpdate {
    final Function<BaiduMap, MapStatus> op;

    MapStatusUpdate(Function<BaiduMap, MapStatus> op) { this.op = op; }
}
