package com.ixvoto.manage.all.extcabinet;

import java.io.Serializable;

public class UserModel implements Serializable {
	private String mobile;

	public String getMobile() {
		return mobile;
	}
}
