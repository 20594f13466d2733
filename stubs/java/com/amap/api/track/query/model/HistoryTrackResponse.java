// Stand-in for AMap's track service SDK (com.amap.api.track, not served): answer to a history query.
package com.amap.api.track.query.model;

import com.amap.api.track.query.entity.HistoryTrack;

public class HistoryTrackResponse {

    private final boolean success;
    private final HistoryTrack historyTrack;
    private final String errorMsg;

    public HistoryTrackResponse(boolean success, HistoryTrack historyTrack, String errorMsg) {
        this.success = success;
        this.historyTrack = historyTrack;
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public HistoryTrack getHistoryTrack() {
        return historyTrack;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
