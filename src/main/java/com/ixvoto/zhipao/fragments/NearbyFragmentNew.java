package com.ixvoto.zhipao.fragments;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.MapView;
import com.belrovio.net.http.BizListener;
import com.ixvoto.manage.all.biz.ZhiDaoBiz;
import com.ixvoto.manage.all.model.DeviceBean;
import com.ixvoto.manage.all.model.DeviceMacBean;
import com.ixvoto.manage.all.model.DeviceMacBeanResp;
import com.ixvoto.manage.all.model.NearDeviceBean;
import com.ixvoto.manage.all.model.UploadSportDataResp;
import com.ixvoto.manage.all.service.Global;
import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.MyApp;
import com.ixvoto.zhipao.activities.TrackActivity;
import com.ixvoto.zhipao.adapters.BuDaoListAdapter;
import com.ixvoto.zhipao.modes.UserInfor;
import com.ixvoto.zhipao.event.SportEvent;
import com.ixvoto.zhipao.tools.CountWatch;
import com.ixvoto.zhipao.tools.TrackDrawManager;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 附近: 当前城市的步道（2公里内的标黄）和今天的轨迹。
 * 运动（SportEvent）: 锁定tab和返回键，计时，定位画轨迹，扫描步道节点；结束时上传。
 */
public class NearbyFragmentNew extends Fragment implements ZhiDaoBluetoothManager.Listener, AMapLocationListener {

	private ListView list;
	private TextView tv_time;
	private View btn_stop;
	private List<DeviceBean> trails = new ArrayList<DeviceBean>();
	private TrackDrawManager trackDrawManager = new TrackDrawManager();
	private CountWatch countWatch;
	private AMapLocationClient locationClient;
	private ZhiDaoBluetoothManager bluetoothManager;

	private boolean isSport;
	private String beginTime;
	private DeviceBean trail;// 本次运动的步道：第一个经过的节点所在的步道
	private String startNode = "", endNode = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_nearby_new, container, false);
		list = (ListView) view.findViewById(R.id.list);
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		btn_stop = view.findViewById(R.id.btn_stop);
		btn_stop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopSport();
			}
		});
		countWatch = new CountWatch(tv_time);
		trackDrawManager.init(getActivity(), (MapView) view.findViewById(R.id.map));
		trackDrawManager.refreshTrack();// 先取今天的历史轨迹
		EventBus.getDefault().register(this);
		getCityTrailList();
		return view;
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		if (isSport) {
			endSport();
		}
		super.onDestroyView();
	}

	private void getCityTrailList() {
		ZhiDaoBiz.getCityTrailList(getActivity(), false, Global.curCity, new BizListener<NearDeviceBean>() {
			@Override
			public void onBusinessSuccess(NearDeviceBean resp) {
				if (resp.data != null) {
					trails = resp.data;
					list.setAdapter(new BuDaoListAdapter(getActivity(), trails));
				}
			}
		});
	}

	public void onEventMainThread(SportEvent event) {
		if (event.startSport && !isSport) {
			startSport();
		}
	}

	private void startSport() {
		isSport = true;
		TrackActivity.isLock = true;
		beginTime = ZhiDaoBiz.getTimeByCalendar();
		trail = null;
		startNode = endNode = "";
		tv_time.setVisibility(View.VISIBLE);
		btn_stop.setVisibility(View.VISIBLE);
		countWatch.toStart();

		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		option.setInterval(2000);
		locationClient = new AMapLocationClient(getActivity());
		locationClient.setLocationOption(option);
		locationClient.setLocationListener(this);
		locationClient.startLocation();

		for (final DeviceBean bean : trails) {
			if ("Y".equals(bean.getIn_distince())) {
				ZhiDaoBiz.getTrailNodes(getActivity(), false, bean.getTrail_id(), new BizListener<DeviceMacBeanResp>() {
					@Override
					public void onBusinessSuccess(DeviceMacBeanResp resp) {
						bean.setList(resp.data);
					}
				});
			}
		}
		bluetoothManager = new ZhiDaoBluetoothManager(getActivity(), this);
		bluetoothManager.init();
		bluetoothManager.openBluetooth();
	}

	/**
	 * 结束运动并上传。没有经过节点时取2公里内的第一条步道。
	 */
	private void stopSport() {
		endSport();
		if (trail == null) {
			for (DeviceBean bean : trails) {
				if ("Y".equals(bean.getIn_distince())) {
					trail = bean;
					break;
				}
			}
		}
		final MyApp app = (MyApp) getActivity().getApplication();
		ZhiDaoBiz.uploadSportData(getActivity(), true, UserInfor.username,
				trail == null ? "" : trail.getTrail_id(), trail == null ? "" : trail.getTrail_length(),
				beginTime, ZhiDaoBiz.getTimeByCalendar(), startNode, endNode, new BizListener<UploadSportDataResp>() {
					@Override
					public void onBusinessSuccess(UploadSportDataResp resp) {
						Toast.makeText(app, resp.message, Toast.LENGTH_SHORT).show();
						app.isMine = true;
					}
				});
	}

	private void endSport() {
		isSport = false;
		TrackActivity.isLock = false;
		countWatch.toFinish();
		locationClient.onDestroy();
		bluetoothManager.onDestroy();
		btn_stop.setVisibility(View.GONE);
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		trackDrawManager.refreshTrack();
	}

	@Override
	public void onOpenBluetoothSuccess() {
		bluetoothManager.startScan();
	}

	@Override
	public void onOpenBluetoothFail(String reason) {
		Toast.makeText(getActivity(), reason, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		for (DeviceBean bean : trails) {
			if (bean.getList() == null || (trail != null && trail != bean)) {
				continue;
			}
			for (DeviceMacBean node : bean.getList()) {
				if (device.getAddress().equalsIgnoreCase(node.mac)) {
					if (trail == null) {
						trail = bean;
						startNode = node.node_name;
					}
					endNode = node.node_name;
				}
			}
		}
	}
}
