/*
 * Keeps a map-drawn track of today's points for one terminal, fetched from the AMap track service.
 * After init, refreshTrack runs in two phases. The first call starts getFirst, which pages through
 * today's history in pages of 900 and stores the points in curPoints. Once that chain ends, each
 * later call fetches a ten-point page, appends only points newer than the last stored one and
 * draws the part not yet drawn. The flags isFirstInit, firstAdded and isSearching are shared with
 * the asynchronous callbacks and allow only one history chain or one refresh query at a time.
 */
package com.ixvoto.zhipao.tools;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.track.AMapTrackClient;
import com.amap.api.track.query.entity.HistoryTrack;
import com.amap.api.track.query.entity.Point;
import com.amap.api.track.query.model.HistoryTrackRequest;
import com.amap.api.track.query.model.HistoryTrackResponse;
import com.amap.api.track.query.model.QueryTerminalRequest;
import com.amap.api.track.query.model.QueryTerminalResponse;
import com.belrovio.utils.DateUtils;
import com.ixvoto.sxzhipao.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class TrackDrawManager {

    private Context context;
    private MapView textureMapView;

    /**
     * Every polyline added by drawTrackOnMap, kept so clearTracksOnMap can remove them.
     */
    private List<Polyline> polylines = new LinkedList<Polyline>();
    /**
     * Holds the start marker; drawTrackOnMap adds one only while this list is empty, and
     * clearTracksOnMap empties it.
     */
    public List<Marker> endMarkers = new LinkedList<Marker>();
    //轨迹点
    private List<Point> curPoints = new ArrayList<>();
    /**
     * Created on the first draw that has at least two stored points, then only moved to the newest
     * point.
     */
    public Marker curLocationMarker = null;
    public float curRotation;



    //第一次获取
    private long firstEndTime;
    /**
     * firstPage is the next page getFirst asks for; firstPageSize is also the size that decides
     * whether another page is fetched.
     */
    private int firstPage = 1, firstPageSize = 900;
    /**
     * isFirstInit means a history chain has started and not failed; firstAdded means the chain
     * finished, after which refreshTrack switches to incremental queries.
     */
    private boolean isFirstInit, firstAdded;
    /**
     * Set while a refresh query is in flight and cleared on every callback path below, so calls
     * made in between return at once.
     */
    public boolean isSearching;
    /**
     * Index in curPoints where the next drawn tail begins.
     */
    private int curDrawIndex;
    private AMapTrackClient aMapTrackClient;

    /**
     * Must run before refreshTrack, which uses the client, context and map view stored here.
     */
    public void init(Context context, MapView textureMapView) {
        this.context = context;
        this.textureMapView = textureMapView;
        aMapTrackClient = new AMapTrackClient(context.getApplicationContext());
    }


    /**
     * 刷新轨迹
     */
    public void refreshTrack() {
        // Until the history chain finishes, a call only starts getFirst when no chain is running,
        // or the last one failed, and otherwise just returns.
        if (!firstAdded) {//先获取历史数据
            if (!isFirstInit) {
                isFirstInit = true;
                // Captured once per chain start, so every page of that chain covers the same time
                // range; later points are left to the refresh queries.
                firstEndTime = System.currentTimeMillis();

                getFirst();

            }
            return;
        }
        if (isSearching) return;
        isSearching = true;
        // With ten points per page, 25 stored points give page 3; points on that page that are
        // already stored fail the time check below.
        int pageNum = curPoints.size() / 10 + 1;
        aMapTrackClient.queryTerminal(new QueryTerminalRequest(35674L, Constants.TERMINAL_NAME), new SimpleOnTrackListener() {
            @Override
            public void onQueryTerminalCallback(QueryTerminalResponse queryTerminalResponse) {
                if (queryTerminalResponse.isSuccess()) {
                    if (queryTerminalResponse.isTerminalExist()) {
                        // 当前终端已经创建过，直接使用查询到的terminal id
                        long terminalId = queryTerminalResponse.getTid();
                        HistoryTrackRequest historyTrackRequest = new HistoryTrackRequest(35674L, terminalId,
                                getTodayStartTime(), System.currentTimeMillis(), 0, 0, 5000, 0,
                                pageNum, 10, "");
                        aMapTrackClient.queryHistoryTrack(historyTrackRequest, new SimpleOnTrackListener() {

                            //查询历史轨迹回调
                            @Override
                            public void onHistoryTrackCallback(HistoryTrackResponse historyTrackResponse) {
                                if (historyTrackResponse.isSuccess()) {
                                    HistoryTrack historyTrack = historyTrackResponse.getHistoryTrack();
                                    if (historyTrack == null || historyTrack.getCount() == 0) {
                                        isSearching = false;
                                        return;
                                    }
                                    List<Point> points = historyTrack.getPoints();
                                    if (points != null && points.size() > 0) {
                                        for (int i = 0; i < points.size(); i++) {
                                            Point point = points.get(i);
                                            // Only points strictly later than the last stored one
                                            // are appended, which keeps curPoints in time order
                                            // and skips repeats from the overlapping page.
                                            if (
                                                    curPoints.size() == 0 || point.getTime() > curPoints.get(curPoints.size() - 1).getTime()) {
                                                curPoints.add(point);
                                            }
                                        }
                                        //绘制轨迹
                                        List<Point> subList = curPoints.subList(curDrawIndex, curPoints.size());
                                        // After the history load curDrawIndex is still 0, so the
                                        // first refresh draws the whole history at once.
                                        drawTrackOnMap(curPoints, subList);
                                        // Pointing at the last drawn point rather than past it
                                        // makes the next tail start there, so the new polyline
                                        // joins the previous one; with 30 points the next draw
                                        // starts at index 29.
                                        curDrawIndex = curPoints.size() - 1;
                                    }
                                } else {
                                    Toast.makeText(context.getApplicationContext(),
                                            "查询历史轨迹点失败，" + historyTrackResponse.getErrorMsg(), Toast.LENGTH_SHORT).show();
                                }
                                isSearching = false;
                            }
                        });
                    } else {
                        Toast.makeText(context.getApplicationContext(), "Terminal不存在", Toast.LENGTH_SHORT).show();
                        isSearching = false;
                    }
                } else {
                    showNetErrorHint(queryTerminalResponse.getErrorMsg());
                    isSearching = false;
                }
            }
        });
    }

    /**
     * Loads today's points up to firstEndTime, calling itself for each next page. firstEndTime
     * stays fixed until a failure, and each page starts from today's start time.
     */
    private void getFirst() {
        aMapTrackClient.queryTerminal(new QueryTerminalRequest(35674L, Constants.TERMINAL_NAME), new SimpleOnTrackListener() {

            @Override
            public void onQueryTerminalCallback(QueryTerminalResponse queryTerminalResponse) {
                if (queryTerminalResponse.isSuccess()) {
                    if (queryTerminalResponse.isTerminalExist()) {
                        // 当前终端已经创建过，直接使用查询到的terminal id
                        long terminalId = queryTerminalResponse.getTid();
                        HistoryTrackRequest historyTrackRequest = new HistoryTrackRequest(35674L, terminalId,
                                getTodayStartTime(), firstEndTime, 0, 0, 5000, 0,
                                firstPage, firstPageSize, "");
                        aMapTrackClient.queryHistoryTrack(historyTrackRequest, new SimpleOnTrackListener() {

                            //查询历史轨迹回调
                            @Override
                            public void onHistoryTrackCallback(HistoryTrackResponse historyTrackResponse) {
                                if (historyTrackResponse.isSuccess()) {
                                    HistoryTrack historyTrack = historyTrackResponse.getHistoryTrack();
                                    // An empty page ends the chain, which also covers a history
                                    // whose size is an exact multiple of 900, where the last full
                                    // page asked for one more.
                                    if (historyTrack == null || historyTrack.getCount() == 0) {
                                        firstAdded = true;
                                        return;
                                    }
                                    List<Point> points = historyTrack.getPoints();
                                    if (points == null || points.size() == 0) {
                                        firstAdded = true;
                                        return;
                                    }
                                    curPoints.addAll(points);
                                    // A short page is the last one: pages of 900 and 350 leave
                                    // 1250 points, and 1250 % 900 = 350 stops loading, while a
                                    // remainder of 0 asks for the next page.
                                    if (curPoints.size() % firstPageSize != 0) {
                                        firstAdded = true;
                                        return;
                                    }
                                    firstPage++;
                                    // The next request is sent from inside this callback, so each
                                    // page waits for the one before it.
                                    getFirst();
                                } else {
                                    Toast.makeText(context.getApplicationContext(), "查询历史轨迹点失败，" + historyTrackResponse.getErrorMsg(), Toast.LENGTH_SHORT).show();
                                    // A failure lets the next refreshTrack call resume from the
                                    // same page, so firstAdded stays false until one succeeds.
                                    isFirstInit = false;
                                }
                            }
                        });
                    } else {
                        Toast.makeText(context.getApplicationContext(), "Terminal不存在", Toast.LENGTH_SHORT).show();
                        // As with a failed page, clearing isFirstInit lets the next refreshTrack
                        // call start a new chain that keeps firstPage.
                        isFirstInit = false;
                    }
                } else {
                    showNetErrorHint(queryTerminalResponse.getErrorMsg());
                    isFirstInit = false;
                }
            }
        });
    }

    /**
     * Builds midnight of today in the default time zone by appending 00:00:00 to today's date and
     * parsing it with the matching pattern.
     */
    private long getTodayStartTime() {
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String current = DateUtils.todayYyyyMmDd() + " 00:00:00";
        Calendar mCalendar = Calendar.getInstance();
        try {
            mCalendar.setTime(formatter.parse(current));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing fails, the calendar still holds the current time, and that is returned
        // instead.
        return mCalendar.getTimeInMillis();
    }

    /**
     * 网络请求失败提示
     */
    private void showNetErrorHint(String errorMsg) {
        Toast.makeText(context.getApplicationContext(), "网络请求失败，错误原因: " + errorMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 绘制轨迹
     */
    private void drawTrackOnMap(List<Point> wholePoints, List<Point> newPoints) {

        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

        PolylineOptions polylineOptions = new PolylineOptions();

        polylineOptions.color(Color.parseColor("#3DC5DB")).width(18);


        //添加到初始位置的Marker
        if (wholePoints.size() > 0 && endMarkers.size() == 0) {
            Point startPoint = wholePoints.get(0);
            LatLng latLng = new LatLng(startPoint.getLat(), startPoint.getLng());
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(latLng)
                    .anchor(0.5f, 0.8f)
                    .zIndex(-1)
                    .icon(BitmapDescriptorFactory.fromView(View.inflate(context, R.layout.view_nearby_start_location, null)));
            Marker marker = textureMapView.getMap().addMarker(markerOptions);
            endMarkers.add(marker);
        }


        // A current-location marker needs at least two points; with one point only the start
        // marker is shown.
        if (wholePoints.size() > 1) {
            Point endPoint = wholePoints.get(wholePoints.size() - 1);
            LatLng latLng = new LatLng(endPoint.getLat(), endPoint.getLng());


            //当前位置的Marker
            if (curLocationMarker == null) {
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(latLng)
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromView(View.inflate(context, R.layout.view_nearby_current_location, null)));
                curLocationMarker = textureMapView.getMap().addMarker(markerOptions);
            } else {
                curLocationMarker.setPosition(latLng);
            }
        }

        // Only newPoints go into this polyline, so each call adds a separate segment for the tail
        // instead of redrawing the whole track.
        for (Point point : newPoints) {
            LatLng latLng = new LatLng(point.getLat(), point.getLng());
            polylineOptions.add(latLng);
            boundsBuilder.include(latLng);
        }

        Polyline polyline = textureMapView.getMap().addPolyline(polylineOptions);
        polylines.add(polyline);

    }

    /**
     * Removes every stored polyline and start marker from the map and empties both lists;
     * curLocationMarker is in neither list and is left as is.
     */
    private void clearTracksOnMap() {
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        for (Marker endMarker : endMarkers) {
            endMarker.remove();
        }
        endMarkers.clear();
        polylines.clear();
    }
}
