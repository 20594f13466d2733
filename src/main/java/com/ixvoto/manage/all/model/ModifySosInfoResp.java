/*
 * Holds a status and a message string, with no methods.
 */
package com.ixvoto.manage.all.model;

public class ModifySosInfoResp {
    public String status;
    public String message;
}
