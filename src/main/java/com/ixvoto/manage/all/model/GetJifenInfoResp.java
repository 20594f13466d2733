package com.ixvoto.manage.all.model;

import java.util.List;

public class GetJifenInfoResp {

    /**
     * status : 1
     * data : {"avai_point":"3282","need_point":"0","curr_lev":"普通会员","next_lev":"黄金会员","complete_rate":"1","curr_point":"0","userType":"普通会员"}
     * message : 成功
     */

    public String status;
    public Data data;
    public String message;

    public static class Data {
        /**
         * avai_point : 3282
         * need_point : 0
         * curr_lev : 普通会员
         * next_lev : 黄金会员
         * complete_rate : 1
         * curr_point : 0
         * userType : 普通会员
         */

        public String avai_point;
        public String need_point;
        public String curr_lev;
        public String next_lev;
        public String complete_rate;
        public String curr_point;
        public String userType;
    }
    public List<Good> goods;

    public static class Good{
        public String goodsId;
        public String goodsName;
        public String goodsPoint;
        public String goodsPic;

        public String goodsState;
        //0--普通商品
        //1--高级会员
        //2--白金会员
        //3--黄金会员
        public String belong;
    }
}
