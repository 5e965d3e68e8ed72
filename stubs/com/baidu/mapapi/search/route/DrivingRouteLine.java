// Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search, not served): a search service with no
// server here, so this is a plain stand-in; one planned driving route and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteNode;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteLine {
    private final List<DrivingStep> steps = new ArrayList<>();

    public List<DrivingStep> getAllStep() {
        return steps;
    }

    public static class DrivingStep {
        private RouteNode entrance;

        public RouteNode getEntrance() {
            return entrance;
        }
    }
}
