package com.ixvoto.manage.all.model;

import java.util.List;

public class GetJsxyResp {
    /**
     * code : 000000
     * message : 操作成功
     * data : [{"image":"...","info_id":"355","num":"0","info_type":"1","title":"测试推荐文章","is_over":"1"},{"image":"...","info_id":"356","num":"0","info_type":"2","title":"测试推荐视频","is_over":"1"}]
     */

    public int code;
    public String message;
    public List<Data> data;

    @Override
    public String toString() {
        return "GetJsxyResp{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class Data {
        /**
         * info_id : 355
         * num : 0
         * info_type : 1
         * title : 测试推荐文章
         * is_over : 1  1代表进行中，2代表已结束
         */

        public String image;
        public String info_id;
        public String num;
        // info_type: 1 线下文章, 4 线上文章, 2 线下视频, 5 线上视频
        public String info_type;
        public String title;
        public String is_over;

        @Override
        public String toString() {
            return "Data{" +
                    "image='" + image + '\'' +
                    ", info_id='" + info_id + '\'' +
                    ", info_type='" + info_type + '\'' +
                    ", is_over='" + is_over + '\'' +
                    ", num='" + num + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }
}
