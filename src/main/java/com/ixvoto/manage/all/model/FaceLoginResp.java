package com.ixvoto.manage.all.model;

public class FaceLoginResp {

}
