// Stand-in for AMap's track service SDK (com.amap.api.track, not served): the query callbacks.
package com.amap.api.track;

import com.amap.api.track.query.model.HistoryTrackResponse;
import com.amap.api.track.query.model.QueryTerminalResponse;

public interface OnTrackListener {

    void onQueryTerminalCallback(QueryTerminalResponse response);

    void onHistoryTrackCallback(HistoryTrackResponse response);
}
