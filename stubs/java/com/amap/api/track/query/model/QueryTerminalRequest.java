// Stand-in for AMap's track service SDK (com.amap.api.track, not served): asks for a terminal of a
// service by name.
package com.amap.api.track.query.model;

public class QueryTerminalRequest {

    private final long sid;
    private final String terminalName;

    public QueryTerminalRequest(long sid, String terminalName) {
        this.sid = sid;
        this.terminalName = terminalName;
    }
}
