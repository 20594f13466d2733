/*
 * Represents one point on a track with latitude, longitude, Mac and MacName, plus pLast and pNext,
 * all held as strings. Setters replace empty, null or "null" input: the coordinates become "0" and
 * the Mac fields become "".
 */
package com.ixvoto.zhipao.modes;

import android.text.TextUtils;

public class TrackPoint {
    protected String pLat;
    protected String pLon;
    protected String pMac;
    protected String pMacName;
    protected String pLast;
    protected String pNext;

    public TrackPoint() {
        // The coordinates start as "", but setLat and setLon never store "", so "" here means the
        // setter has not been called yet.
        pLat="";
        pLon="";
        pMac="";
        pMacName="";
        pLast="0";
        pNext="0";
    }

    public void setLat(String Lat) {
        if(TextUtils.isEmpty(Lat)||Lat.equals("null"))
            Lat="0";
        this.pLat=Lat;
    }

    public String getLat() {
        return this.pLat;
    }

    public void setLon(String lon) {
        if(TextUtils.isEmpty(lon)||lon.equals("null"))
            lon="0";
        this.pLon=lon;
    }

    public String getLon() {
        return this.pLon;
    }

    public void setMac(String Mac) {
        if(TextUtils.isEmpty(Mac)||Mac.equals("null"))
            Mac="";
        this.pMac=Mac;
    }

    public String getMac() {
        return this.pMac;
    }
    public void setMacName(String MacName) {
        if(TextUtils.isEmpty(MacName)||MacName.equals("null"))
            MacName="";
        this.pMacName=MacName;
    }

    public String getMacName() {
        return this.pMacName;
    }
}
