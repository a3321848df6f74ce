// Stand-in part shared by the Baidu search SDK's route plan options: from and to.
package com.baidu.mapapi.search.route;

@SuppressWarnings("unchecked")
class PlanOption<T extends PlanOption<T>> {
    PlanNode from, to;

    public T from(PlanNode n) { from = n; return (T) this; }
    public T to(PlanNode n) { to = n; return (T) this; }
}
