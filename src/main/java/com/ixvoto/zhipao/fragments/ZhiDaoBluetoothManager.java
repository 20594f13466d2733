/*
 * Puts device discovery behind one Listener. On Android 8.0 and 8.1 it uses classic discovery
 * through a broadcast receiver; on every other version it uses the BLE scan callback; either way
 * it reports devices through onLeScan. init must run before the other methods, because it looks up
 * the adapter and builds the callback or registers the receiver. openBluetooth and
 * onActivityResult together report whether Bluetooth ended up enabled, and onDestroy stops
 * scanning and unregisters the receiver.
 */
package com.ixvoto.zhipao.fragments;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class ZhiDaoBluetoothManager {
	
	private static final String ACTION_DISCOVERY_STARTED = BluetoothAdapter.ACTION_DISCOVERY_STARTED;

	private static final String ACTION_DISCOVERY_FINISHED = BluetoothAdapter.ACTION_DISCOVERY_FINISHED;

	private static int TYPE_1 = 1;
	private static int TYPE_2 = 2;
	/**
	 * Set once in init, then read by startScan and stopScan to choose between the LE calls and the
	 * classic discovery calls.
	 */
	private int type = TYPE_1;
	
	private BluetoothManager bluetoothManager;
	private BluetoothAdapter bluetoothAdapter;
	private Context context;
	private Listener listener;
	private BluetoothAdapter.LeScanCallback mLeScanCallback;
	private boolean isScaning;
	private BroadcastReceiver mReceiver;
	/**
	 * Signal threshold in dBm, used on the LE path only. Because the test is strictly greater, a
	 * result at -75 is passed on, while one at -80 or -85 is dropped.
	 */
	private int scanRssi = -80;// 扫描信号强度
	
	public ZhiDaoBluetoothManager(Context context, Listener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void init() {
		bluetoothManager = (BluetoothManager) context
				.getSystemService(Context.BLUETOOTH_SERVICE);
		if (bluetoothManager != null) {
			bluetoothAdapter = bluetoothManager.getAdapter();
		}
		// Android 8.0/8.1 use classic discovery instead of LE scan
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT  == Build.VERSION_CODES.O_MR1){
			type = TYPE_2;
		}else {
			type = TYPE_1;
		}
		if (TYPE_1 == type) {
			mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
				@Override
				public void onLeScan(BluetoothDevice device, int rssi,
						byte[] scanRecord) {
					if(rssi > scanRssi) {
						if (listener != null) {
							listener.onLeScan(device, rssi, scanRecord);
						}
					}
				}
			};
		} else if (TYPE_2 == type) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if (BluetoothDevice.ACTION_FOUND.equals(action)) {
						BluetoothDevice device = intent
								.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
						// Classic results skip devices that are already bonded, ignore scanRssi,
						// and pass a null scanRecord, since the broadcast carries only the device
						// and the RSSI extra.
						if (intent.getExtras() != null
								&& device.getBondState() != BluetoothDevice.BOND_BONDED) {
							short rssi = intent.getExtras().getShort(
									BluetoothDevice.EXTRA_RSSI);
							if (listener != null) {
								listener.onLeScan(device, rssi, null);
							}
						}
					}
				}
			};
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ACTION_DISCOVERY_STARTED);
			intentFilter.addAction(ACTION_DISCOVERY_FINISHED);
			intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
			// Registered here and unregistered in onDestroy; onReceive receives the discovery
			// started and finished actions but ignores them.
			context.registerReceiver(mReceiver, intentFilter);
		}
	}

	public void openBluetooth() {
		// The context must be an Activity. When Bluetooth is off, the answer arrives in the host's
		// onActivityResult, which must forward it to this class's onActivityResult for the
		// listener to hear it.
		if (!bluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			((Activity) context).startActivityForResult(enableBtIntent,
					REQUEST_CODE_ENABLE_BT);
		} else {
			if (listener != null) {
				listener.onOpenBluetoothSuccess();
			}
		}
	}

	public void startScan() {
		// The isScaning flag makes a repeated start or stop a no-op, so each start reaches the
		// adapter paired with a single stop.
		if(isScaning) {
			return;
		}
		isScaning = true;
		if (TYPE_1 == type) {
			bluetoothAdapter.startLeScan(mLeScanCallback);
		} else if (TYPE_2 == type) {
			bluetoothAdapter.startDiscovery();
		}
	}

	public void stopScan() {
		if(!isScaning) {
			return;
		}
		isScaning = false;
		if (TYPE_1 == type) {
			bluetoothAdapter.stopLeScan(mLeScanCallback);
		} else if (TYPE_2 == type) {
			bluetoothAdapter.cancelDiscovery();
		}
	}

	public void onDestroy() {
		stopScan();
		if (mReceiver != null) {
			context.unregisterReceiver(mReceiver);
		}
	}

	public static final int REQUEST_CODE_ENABLE_BT = 1016;

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
			if (listener != null) {
				listener.onOpenBluetoothFail("打开蓝牙失败！");
			}
		} else if (requestCode == REQUEST_CODE_ENABLE_BT && resultCode == Activity.RESULT_OK) {
			if (listener != null) {
				listener.onOpenBluetoothSuccess();
			}
		}
	}

	public interface Listener {
		void onOpenBluetoothFail(String reason);

		void onOpenBluetoothSuccess();

		void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord);
	}

}
