package com.ixvoto.zhipao.tools;

import com.amap.api.track.OnTrackListener;
import com.amap.api.track.query.model.HistoryTrackResponse;
import com.amap.api.track.query.model.QueryTerminalResponse;

/**
 * OnTrackListener的空实现，按需覆写回调
 */
public class SimpleOnTrackListener implements OnTrackListener {

    @Override
    public void onQueryTerminalCallback(QueryTerminalResponse queryTerminalResponse) {
    }

    @Override
    public void onHistoryTrackCallback(HistoryTrackResponse historyTrackResponse) {
    }
}
