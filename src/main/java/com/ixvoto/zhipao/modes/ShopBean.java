/*
 * Describes one shop item and, in the same object, the user's point and level figures, all as
 * strings. goodsPic, goodsName, goodsPoint and goodsState, along with the user fields from
 * avai_point to userType, are private behind getters and setters, while goodsId and belong are
 * public fields with no accessors. Every field starts null and is stored as given.
 */
package com.ixvoto.zhipao.modes;

public class ShopBean {
    private String goodsPic;
    private String goodsName;
    private String goodsPoint;
    private String goodsState;//商品状态


    /**
     * These seven fields live in the same bean as the item fields, so one ShopBean can carry item
     * data, user data or both. ResultJfShopBean uses this type for its goods list and also for its
     * single data value.
     */
    private String avai_point;//可用积分
    private String curr_lev;//当前等级
    private String next_lev;//下一等级
    /**
     * Kept as text, so the rate has to be parsed before any arithmetic.
     */
    private String complete_rate;//完成率
    private String curr_point;//当前积分
    private String need_point;//所需积分
    private String userType;//当前用户类型

    public String goodsId;
    public String belong;


    public String getGoodsPic() {
        return goodsPic;
    }

    public void setGoodsPic(String goodsPic) {
        this.goodsPic = goodsPic;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsPoint() {
        return goodsPoint;
    }

    public void setGoodsPoint(String goodsPoint) {
        this.goodsPoint = goodsPoint;
    }

    public String getGoodsState() {
        return goodsState;
    }

    public void setGoodsState(String goodsState) {
        this.goodsState = goodsState;
    }

    public String getAvai_point() {
        return avai_point;
    }

    public void setAvai_point(String avai_point) {
        this.avai_point = avai_point;
    }

    public String getCurr_lev() {
        return curr_lev;
    }

    public void setCurr_lev(String curr_lev) {
        this.curr_lev = curr_lev;
    }

    public String getNext_lev() {
        return next_lev;
    }

    public void setNext_lev(String next_lev) {
        this.next_lev = next_lev;
    }

    public String getComplete_rate() {
        return complete_rate;
    }

    public void setComplete_rate(String complete_rate) {
        this.complete_rate = complete_rate;
    }

    public String getCurr_point() {
        return curr_point;
    }

    public void setCurr_point(String curr_point) {
        this.curr_point = curr_point;
    }

    public String getNeed_point() {
        return need_point;
    }

    public void setNeed_point(String need_point) {
        this.need_point = need_point;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
