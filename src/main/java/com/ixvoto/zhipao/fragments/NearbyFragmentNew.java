package com.ixvoto.zhipao.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belrovio.net.http.BizListener;
import com.ixvoto.manage.all.biz.ZhiDaoBiz;
import com.ixvoto.manage.all.model.NearDeviceBean;
import com.ixvoto.manage.all.service.Global;
import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.adapters.BuDaoListAdapter;

/**
 * 附近: 当前城市的步道列表
 */
public class NearbyFragmentNew extends Fragment {

	private ListView list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_nearby_new, container, false);
		list = (ListView) view.findViewById(R.id.list);
		getCityTrailList();
		return view;
	}

	private void getCityTrailList() {
		ZhiDaoBiz.getCityTrailList(getActivity(), false, Global.curCity, new BizListener<NearDeviceBean>() {
			@Override
			public void onBusinessSuccess(NearDeviceBean resp) {
				if (resp.data != null) {
					list.setAdapter(new BuDaoListAdapter(getActivity(), resp.data));
				}
			}
		});
	}
}
