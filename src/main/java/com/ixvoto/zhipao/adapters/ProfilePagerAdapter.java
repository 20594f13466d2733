package com.ixvoto.zhipao.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class ProfilePagerAdapter extends MFragmentPagerAdapter {

	public ProfilePagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm, fragmentList);
	}
}
