/*
 * Parses a server track response into MapTrack objects in two levels while the object is being
 * constructed. JSONResolve first splits the response into rows using the JSONDATA track column
 * arrays. Each row's pointlist text is then parsed again with the point column arrays into
 * TrackPoints. The finished list is ready as soon as the constructor returns.
 */
package com.ixvoto.zhipao.tools;

import android.text.TextUtils;
import android.util.Log;

import com.ixvoto.zhipao.data.JSONDATA;
import com.ixvoto.zhipao.modes.MapTrack;
import com.ixvoto.zhipao.modes.TrackPoint;
import com.yeyclude.tools.JSONResolve;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 获取轨迹列表JSON
 */

public class JSONTrack {
    private final String[] itemname1 = JSONDATA.TrackPointsList1;//服务器轨迹点列表 参数
    private final String[] itemname2 = JSONDATA.TrackPointsList2;//服务器轨迹点列表 列名
    private final String[] itemname3 = JSONDATA.PointsList1;//服务器轨迹点列表 参数
    private final String[] itemname4 = JSONDATA.PointsList2;//服务器轨迹点列表 列名

    private String result = "";
    private List<MapTrack> mtList;

    public JSONTrack(String result) {
        this.result = result;
        mtList = new ArrayList<MapTrack>();
        getlistItems();
    }

    private void getlistItems() {
        JSONResolve jr = new JSONResolve(result, itemname1, itemname2);
        List<Map<String, Object>> listItems = jr.getlistItems();
        MapTrack mt;
        for (int i = 0; i < listItems.size(); i++) {
            mt = new MapTrack();
            // Each row must hold trackid, length, lat, lon and pointlist; if a key is missing, get
            // returns null and the toString call throws out of the constructor.
            mt.setId(listItems.get(i).get("trackid").toString());
            mt.setLength(listItems.get(i).get("length").toString());
            mt.setLat(listItems.get(i).get("lat").toString());
            mt.setLon(listItems.get(i).get("lon").toString());
            String plist = listItems.get(i).get("pointlist").toString();
            // Logging runs only for the first track.
            if (i == 0)
                Log.e("plist", "==>" + plist);
            List<TrackPoint> points = new ArrayList<TrackPoint>();
            // A pointlist that reads "null", is empty or is "[]" leaves the track with an empty
            // point list, never a null one.
            if (plist.equals("null") || TextUtils.isEmpty(plist) || plist.equals("[]")) {
            } else {
                JSONResolve jr2 = new JSONResolve(plist, itemname3, itemname4);
                List<Map<String, Object>> listItems2 = jr2.getlistItems();
                if (i == 0)
                    Log.e("listItems", listItems.toString());
                for (int j = 0; j < listItems2.size(); j++) {
                    TrackPoint point = new TrackPoint();
                    point.setLat(listItems2.get(j).get("lat").toString());
                    point.setLon(listItems2.get(j).get("lon").toString());
                    point.setMac(listItems2.get(j).get("macaddress").toString());
                    // The macaddress value fills both mac and macName.
                    point.setMacName(listItems2.get(j).get("macaddress").toString());
                    points.add(point);
                }
            }
            mt.setPoints(points);
            mtList.add(mt);
        }
    }

    /**
     * Returns the internal list, not a copy.
     */
    public List<MapTrack> getTrackList() {
        return mtList;
    }
}
