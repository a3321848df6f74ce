// Stand-in part shared by the Baidu search SDK's route results: the route lines found.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

class PlanResult<L> extends SearchResult {
    List<L> lines;

    public List<L> getRouteLines() { return lines; }
}
