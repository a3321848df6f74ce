// Stand-in for the Baidu search SDK's RouteLine: start, terminal and steps.
package com.baidu.mapapi.search.core;

import java.util.List;

/**
 * Carries no distance, duration or title, unlike the SDK's RouteLine.
 */
public class RouteLine<T extends RouteStep> {
    RouteNode starting, terminal;
    List<T> steps;

    public void set(RouteNode s, RouteNode t, List<T> steps) { starting = s; terminal = t; this.steps = steps; }

    public RouteNode getStarting() { return starting; }
    public RouteNode getTerminal() { return terminal; }
    public void setStarting(RouteNode n) { starting = n; }
    public void setTerminal(RouteNode n) { terminal = n; }
    public List<T> getAllStep() { return steps; }
}
