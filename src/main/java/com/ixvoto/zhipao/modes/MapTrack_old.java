/*
 * Same fields and setter rules as MapTrack, except that its point list holds TrackPoint_od
 * objects. Coordinates given as empty, null or "null" become "0", while id and length only map the
 * text "null" to "".
 */
package com.ixvoto.zhipao.modes;

import android.text.TextUtils;

import java.util.List;

public class MapTrack_old {
    protected String tId;
    protected String tLength;
    protected String tLat;
    protected String tLon;
    protected List<TrackPoint_od> points;

    public MapTrack_old() {
        tId="";
        tLength="";
        tLat="";
        tLon="";
        // The point list is null until setPoints runs.
        points=null;
    }

    public void setId(String id) {
        if(id.equals("null"))
            id="";
        this.tId = id;
    }

    public String getId() {
        return tId;
    }

    public void setLength(String length) {
        if(length.equals("null"))
            length="";
        this.tLength = length;
    }

    public String getLength() {
        return this.tLength;
    }

    public void setLat(String Lat) {
        // For example, setLat("") stores "0", so after this setter getLat never returns "",
        // although it does return "" right after construction.
        if(TextUtils.isEmpty(Lat)||Lat.equals("null"))
            Lat="0";
        this.tLat=Lat;
    }

    public String getLat() {
        return this.tLat;
    }

    public void setLon(String lon) {
        if(TextUtils.isEmpty(lon)||lon.equals("null"))
            lon="0";
        this.tLon=lon;
    }

    public String getLon() {
        return this.tLon;
    }

    public void setPoints(List<TrackPoint_od> points) {
        this.points = points;
    }

    public List<TrackPoint_od> getPoints() {
        return points;
    }
}
