/*
 * Holds a state, a message and a list of product entries, each with text fields and a Long id.
 */
package com.ixvoto.manage.all.model;

import java.util.List;

public class TygyGetProductListResp {

    public List<Data> data;
    public String state;
    public String message;

    public static class Data {

        public String title;
        public String images;
        public String detail;
        public Long id;
        public String detailUrl;
    }
}
