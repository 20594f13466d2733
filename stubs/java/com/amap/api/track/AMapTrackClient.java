// Stand-in for AMap's track service SDK (com.amap.api.track, not served): instead of the cloud
// service it answers from the fixes recorded in this process (the com.amap.api.location stand-in
// feeds each fix to recordPoint). There is one terminal, tid 1. Answers arrive on the main thread.
package com.amap.api.track;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.track.query.entity.HistoryTrack;
import com.amap.api.track.query.entity.Point;
import com.amap.api.track.query.model.HistoryTrackRequest;
import com.amap.api.track.query.model.HistoryTrackResponse;
import com.amap.api.track.query.model.QueryTerminalRequest;
import com.amap.api.track.query.model.QueryTerminalResponse;

import java.util.ArrayList;
import java.util.List;

public class AMapTrackClient {

    private static final long TERMINAL_ID = 1;
    /** Recorded fixes in arrival order. */
    private static final List<Point> recorded = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public AMapTrackClient(Context context) {
    }

    /**
     * Called by the location stand-in with each fix. Like the service, it keeps one point per
     * moment in time order: a fix not later than the last point (the same fix handed to a second
     * client, or a stale one) is dropped.
     */
    public static void recordPoint(double lat, double lng, long time) {
        synchronized (recorded) {
            if (recorded.isEmpty() || time > recorded.get(recorded.size() - 1).getTime()) {
                recorded.add(new Point(lat, lng, time));
            }
        }
    }

    public void queryTerminal(QueryTerminalRequest request, final OnTrackListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryTerminalCallback(new QueryTerminalResponse(true, true, TERMINAL_ID, ""));
            }
        });
    }

    /** Points with start <= time <= end; pages are numbered from 1. */
    public void queryHistoryTrack(HistoryTrackRequest request, final OnTrackListener listener) {
        List<Point> inRange = new ArrayList<>();
        synchronized (recorded) {
            for (Point point : recorded) {
                if (point.getTime() >= request.getStartTime() && point.getTime() <= request.getEndTime()) {
                    inRange.add(point);
                }
            }
        }
        int from = Math.max(0, (request.getPageIndex() - 1) * request.getPageSize());
        int to = Math.min(inRange.size(), from + request.getPageSize());
        List<Point> page = from < to ? new ArrayList<>(inRange.subList(from, to)) : new ArrayList<Point>();
        final HistoryTrack track = new HistoryTrack(inRange.size(), page);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onHistoryTrackCallback(new HistoryTrackResponse(true, track, ""));
            }
        });
    }
}
