/*
 * Holds a status, a message and a Data that has no fields.
 */
package com.ixvoto.manage.all.model;

public class ZhiJingMatchingSportInfoResp {

    public Data data;
    public String status;
    public String message;

    public static class Data {
    }
}
