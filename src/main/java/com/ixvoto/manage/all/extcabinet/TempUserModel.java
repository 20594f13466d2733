package com.ixvoto.manage.all.extcabinet;

public class TempUserModel {
	public String photoUrl;
	public short sex;
	public String nickname;
	public double height;
	public double weight;
}
