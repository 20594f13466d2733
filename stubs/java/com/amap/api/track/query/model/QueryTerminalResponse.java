// Stand-in for AMap's track service SDK (com.amap.api.track, not served): answer to a terminal query.
package com.amap.api.track.query.model;

public class QueryTerminalResponse {

    private final boolean success;
    private final boolean terminalExist;
    private final long tid;
    private final String errorMsg;

    public QueryTerminalResponse(boolean success, boolean terminalExist, long tid, String errorMsg) {
        this.success = success;
        this.terminalExist = terminalExist;
        this.tid = tid;
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isTerminalExist() {
        return terminalExist;
    }

    public long getTid() {
        return tid;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
