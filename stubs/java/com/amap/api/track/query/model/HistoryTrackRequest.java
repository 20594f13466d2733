// Stand-in for AMap's track service SDK (com.amap.api.track, not served): a paged query for one
// terminal's points between two times (ms). The four int options and the trailing string are
// kept but play no part in this stand-in.
package com.amap.api.track.query.model;

public class HistoryTrackRequest {

    private final long sid;
    private final long tid;
    private final long startTime;
    private final long endTime;
    private final int[] options;
    private final int pageIndex;
    private final int pageSize;
    private final String extra;

    public HistoryTrackRequest(long sid, long tid, long startTime, long endTime,
                               int option1, int option2, int option3, int option4,
                               int pageIndex, int pageSize, String extra) {
        this.sid = sid;
        this.tid = tid;
        this.startTime = startTime;
        this.endTime = endTime;
        this.options = new int[]{option1, option2, option3, option4};
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.extra = extra;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /** Numbered from 1. */
    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }
}
