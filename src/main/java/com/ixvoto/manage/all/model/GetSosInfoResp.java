/*
 * Holds an SOS reply as three public strings, with no toString.
 */
package com.ixvoto.manage.all.model;

public class GetSosInfoResp {

    public String status;

    public String message;

    public String SOS;

}
