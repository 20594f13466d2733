/*
 * Registers a listener supplied by the caller for the device's default orientation sensor at
 * normal delay. The constructor looks up the SensorManager and the sensor, onResume starts
 * delivery and onPause stops it, so the host should call these two from its own lifecycle
 * callbacks.
 */
package com.ixvoto.zhipao.tools;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 用于获取运动员手机的方向
 */

public class OrientationManager {
    private Context context = null;
    private SensorManager sensorManager = null;
    private Sensor gyroSensor = null;
    private SensorEventListener sensorEventListener;

    public OrientationManager(Context context, SensorEventListener sensorEventListener) {
        this.context = context;
        this.sensorEventListener = sensorEventListener;
        init();
    }

    public void init() {
        // 获得传感器管理器
        sensorManager = (SensorManager) context.getSystemService(context.SENSOR_SERVICE);
        // 获得方向传感器
        gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    public void onPause() {
        sensorManager.unregisterListener(sensorEventListener);
    }

    /**
     * Each call registers the listener again, so pair it with onPause to keep the listener from
     * staying active.
     */
    public void onResume() {
        sensorManager.registerListener(sensorEventListener, gyroSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

}
