// Stand-in for AMap's track service SDK (com.amap.api.track, not served): one page of a history
// query, with the number of points in the whole queried range.
package com.amap.api.track.query.entity;

import java.util.List;

public class HistoryTrack {

    private final int count;
    private final List<Point> points;

    public HistoryTrack(int count, List<Point> points) {
        this.count = count;
        this.points = points;
    }

    public int getCount() {
        return count;
    }

    public List<Point> getPoints() {
        return points;
    }
}
