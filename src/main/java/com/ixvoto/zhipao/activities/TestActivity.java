/*
 * Scans for Bluetooth LE devices and matches each address against the fixed device table, where
 * row i maps to marker image i. It tracks the last matched row in lastP. A match adjacent to lastP
 * recolours that marker through mHandler and counts the step, while a different, non-adjacent
 * match shows an off-track toast. Scanning starts once Bluetooth is on, either at creation or
 * after the enable request succeeds. It stops in onPause and restarts in onResume.
 */
package com.ixvoto.zhipao.activities;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixvoto.sxzhipao.R;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends Activity implements View.OnClickListener {

	private ImageButton ibtn_back;
	//蓝牙连接请求码
	private final int REQUEST_ENABLE_BT = 16;

	//扫描4类蓝牙设备。新增设备MAC和serial也要追加在这里
	private String[][] device = {
			{"78:A5:04:83:98:C4","wk004"},
			{"78:A5:04:83:94:F9","wk005"},
			{"78:A5:04:83:8B:DA","wk006"},
			{"78:A5:04:88:39:87","wk001"},
	};

	private ImageView image1;//100m
	private ImageView image2;//160m
	private ImageView image3;//220m
	private ImageView image4;//280m


	/**
	 * Same order as the device rows, so a row index from getPosition is also an index into this
	 * list.
	 */
	private List<ImageView> list;
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * Created in initviews; applies marker changes posted by setLast and is where lastP is
	 * updated.
	 */
	private Handler mHandler;

	/**
	 * Guards against starting a second scan with the same callback.
	 */
	private boolean mScanning = false;

	/**
	 * -1 until the first known device is seen; updated in the handler, not in getPosition.
	 */
	private int lastP = -1;
	/**
	 * Reset on the first fix and incremented on each adjacent move.
	 */
	private int num_times = 0;
	private Toast mToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);

		getActionBar().hide();
		initviews();
	}

	private void initviews() {
		mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				// Tags cycle 0 → 1 (green) → 2 (red) → 1 (green), so repeated hits on one marker
				// alternate colours after the first.
				if (msg.what == 1) {
					int p = msg.arg1;
					ImageView image = list.get(p);
					int tag = (Integer) image.getTag();
					if (tag == 0) {
						image.setImageResource(R.drawable.bg_circle_green);
						image.setTag(1);
					} else if (tag == 1){
						image.setImageResource(R.drawable.bg_circle_red);
						image.setTag(2);
					} else if (tag == 2){
						image.setImageResource(R.drawable.bg_circle_green);
						image.setTag(1);
					}

					lastP = p;
				}

			}
		};

		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);

		image1 = (ImageView) findViewById(R.id.image1);
		image1.setTag(0);
		image2 = (ImageView) findViewById(R.id.image2);
		image2.setTag(0);
		image3 = (ImageView) findViewById(R.id.image3);
		image3.setTag(0);
		image4 = (ImageView) findViewById(R.id.image4);
		image4.setTag(0);

		list = new ArrayList<ImageView>();
		list.add(image1);
		list.add(image2);
		list.add(image3);
		list.add(image4);

		// 初始化蓝牙设备
		BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();
		// When Bluetooth is off, scanning waits for RESULT_OK in onActivityResult.
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		} else {
			if (!mScanning) {
				scanLeDevice(true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibtn_back:
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;

			default:
				break;
		}
	}

	private void scanLeDevice(final boolean enable) {

		if (enable) {
			mScanning = true;
			// Results arrive in mLeScanCallback, which hands each address to getPosition.
			mBluetoothAdapter.startLeScan(mLeScanCallback);
		} else {
			mScanning = false;
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	}

	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi,
							 byte[] scanRecord) {
			String address = device.getAddress();

			// 根据扫描到的设备地址更新当前位置
			getPosition(address);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
			showToast("未打开蓝牙");
		} else if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK) {
			if (!mScanning) {
				scanLeDevice(true);
			}
		}
	}

	//扫描之后指定一个位置，这个位置上哪些人跑到这里。
	private int getPosition(String address) {
		// Linear search over the device rows; a later duplicate address wins, and an unknown
		// address leaves -1, which changes nothing.
		int p = -1;
		
		int len = TestActivity.this.device.length;
		for (int i = 0; i < len; i++) {
			if (address.equals(TestActivity.this.device[i][0])) {
				p = i;
			}
		}
		
		
		// Example: lastP = 1 and p = 2 is adjacent, so it moves and counts; p = 1 does nothing; p
		// = 3 shows the toast. Indexes do not wrap, so lastP = 0 and p = 3 also shows the toast.
		if (p!=-1&&list!=null) {
			if (lastP==-1) {
				// 如果上次位置是-1
				setLast(p);
				num_times = 0;
			}else {
				// 上次位置lastp不是-1，正常跑动过程
				// 与上次位置相邻
				if (p==(lastP-1)||p==(lastP+1)) {
					setLast(p);
					num_times ++ ;

				}else {
					// 判断跑道变更
					if (p==lastP) {
						// 位置没有变化，不提示
						
					}else {
						showToast("您出了跑道");
					}
				}
				
			}
			

		}
		
		return p;
	}
	
	private void setLast(final int p) {
		// Posting a message applies the view change and the lastP update on mHandler's thread
		// instead of the scan callback.
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = p;
		mHandler.sendMessage(msg);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts only when Bluetooth is on; otherwise onActivityResult starts the scan.
		if (mBluetoothAdapter.isEnabled() && !mScanning) {
			scanLeDevice(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		scanLeDevice(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void showToast(String toast) {
		if(mToast == null) {
			mToast = Toast.makeText(this, toast, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(toast);
		}
		mToast.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key behaves like the back button, with the same right push animation.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
