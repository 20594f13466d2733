/*
 * Like TrackPoint, holds a point's latitude, longitude and Mac as strings, and also has setters
 * and getters for pLast and pNext. Every setter maps empty, null or "null" input to a default: "0"
 * for the coordinates, pLast and pNext, and "" for Mac.
 */
package com.ixvoto.zhipao.modes;

import android.text.TextUtils;

public class TrackPoint_od {
    protected String pLat;
    protected String pLon;
    protected String pMac;

    public TrackPoint_od() {
        pLat="";
        pLon="";
        pMac="";
        // The constructor can assign pLast and pNext even though they are declared further down,
        // because Java fields exist before the constructor runs, wherever they appear in the
        // class.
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

    protected String pLast;
    public void setLast(String Last) {
        if(TextUtils.isEmpty(Last)||Last.equals("null"))
            Last="0";
        this.pLast=Last;
    }

    public String getLast() {
        return this.pLast;
    }

    protected String pNext;
    public void setNext(String Next) {
        if(TextUtils.isEmpty(Next)||Next.equals("null"))
            Next="0";
        this.pNext=Next;
    }

    public String getNext() {
        return this.pNext;
    }
}
