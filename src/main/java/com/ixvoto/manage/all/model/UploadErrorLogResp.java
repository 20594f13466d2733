/*
 * Holds status, message and userIsExist, all strings, with no methods.
 */
package com.ixvoto.manage.all.model;

public class UploadErrorLogResp {
    public String status;
    public String message;
    public String userIsExist;
}
