/*
 * Wraps a shop reply made of a status string, a list of ShopBean items in goods and a single
 * ShopBean in data. The fields are public and also have getters and setters, and all start null.
 */
package com.ixvoto.zhipao.modes;

import java.util.List;

public class ResultJfShopBean {
    public String status;//状态码
    public List<ShopBean> goods;
    public ShopBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<ShopBean> getGoods() {
        return goods;
    }

    public void setGoods(List<ShopBean> goods) {
        this.goods = goods;
    }

    public ShopBean getData() {
        return data;
    }

    public void setData(ShopBean data) {
        this.data = data;
    }
}
