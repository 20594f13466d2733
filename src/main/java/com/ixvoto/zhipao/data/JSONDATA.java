/*
 * Static string arrays of map and JSON key names, grouped by list type. Most groups come as a pair
 * numbered 1 and 2 with the same count of keys, so entry i of one sits beside entry i of the
 * other. For example, NewsList1[2] "num" lines up with NewsList2[2] "number". The arrays are
 * public and static, so every class shares the same instances.
 */
package com.ixvoto.zhipao.data;

public class JSONDATA {
    /**
     * Includes "image", "title", "num" and "is_over", the keys XyNewsListAdapter reads from each
     * map.
     */
    public static final String[] NewsList1 = new String[]{"image", "title", "num", "summary", "info_id", "info_type", "is_over"};
    public static final String[] NewsList2 = new String[]{"url", "title", "number", "content", "id", "type", "isover"};
    /**
     * NewsList3 and NewsList4 hold the same six keys and have no summary entry.
     */
    public static final String[] NewsList3 = new String[]{"image", "title", "num", "info_id", "info_type", "is_over"};
    public static final String[] NewsList4 = new String[]{"image", "title", "num", "info_id", "info_type", "is_over"};
    /**
     * Exactly the four keys TextListAdapter reads for each row; it has no second array.
     */
    public static final String[] PersonHistory1 = new String[]{"trailName", "distants", "time", "date"};
    /**
     * Chinese labels for content and time, in the same order as PersonSuccess2.
     */
    public static final String[] PersonSuccess1 = new String[]{"内容", "时间"};
    public static final String[] PersonSuccess2 = new String[]{"content", "time"};
    /**
     * Six keys each; RankList1 uses the longer names where RankList2 uses short ones.
     */
    public static final String[] RankList1 = new String[]{"user_name", "img_url", "total_mileage", "gender", "user_id", "flag"};
    public static final String[] RankList2 = new String[]{"name", "url", "total", "sex", "id", "flag"};
    /**
     * The ranking pair plus a seventh "liveness" key, the same in both arrays.
     */
    public static final String[] ACTIVITYRankList1 = new String[]{"user_name", "img_url", "total_mileage", "gender", "user_id", "flag", "liveness"};
    public static final String[] ACTIVITYRankList2 = new String[]{"name", "url", "total", "sex", "id", "flag", "liveness"};
    /**
     * The last key in each array names a nested point list.
     */
    public static final String[] TrackPointsList1 = new String[]{"trail_id", "trail_length", "latitude", "longitude", "list"};
    public static final String[] TrackPointsList2 = new String[]{"trackid", "length", "lat", "lon", "pointlist"};
    /**
     * Three keys each, for a device address and its position.
     */
    public static final String[] PointsList1 = new String[]{"mac", "latitude", "longitude"};
    public static final String[] PointsList2 = new String[]{"macaddress", "lat", "lon"};
    /**
     * Both arrays in this pair are identical, as are the Jiaolian and SaiShi pairs.
     */
    public static final String[] CommonList1 = new String[]{"picUrl", "title", "intro", "linkUrl", "articleId"};
    public static final String[] CommonList2 = new String[]{"picUrl", "title", "intro", "linkUrl", "articleId"};
    public static final String[] JiaolianList1 = new String[]{"id", "sex", "name", "items"};
    public static final String[] JiaolianList2 = new String[]{"id", "sex", "name", "items"};
    /**
     * Eleven keys each, from image and theme through contact details to remark.
     */
    public static final String[] SaiShiList1 = new String[]{"image", "theme", "place", "startDate", "endDate", "sponsor",
            "undertake", "linkMan", "linkPhone", "intro", "remark"};
    public static final String[] SaiShiList2 = new String[]{"image", "theme", "place", "startDate", "endDate", "sponsor",
            "undertake", "linkMan", "linkPhone", "intro", "remark"};

}
