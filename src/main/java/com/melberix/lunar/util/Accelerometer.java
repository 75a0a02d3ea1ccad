/*
 * Wraps the device accelerometer to produce two throttled events for a handler: a shake signal and
 * a tilt reading. Shake and tilt are switched on and off separately but share one listener
 * registration: the first start registers, a later start only sets its flag, and the listener is
 * removed and the handler cleared only when both are off. Each sensor callback checks every
 * enabled feature against its own interval since its last accepted reading, then passes accepted
 * readings to sendShakeEvent or sendTiltEvent, which post messages to the handler given through
 * setHandler.
 */
package com.melberix.lunar.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Message;

import com.melberix.creativestore.bean.TiltMsg;
import com.prinetia.xzz.utils.HandlerUtil;

import java.util.HashMap;

/**
 * 重力加速度传感器
 */
public class Accelerometer implements SensorEventListener {

    /**
     * The default accelerometer serves both shake and tilt.
     */
    public final Sensor shakeSensor;

    /**
     * Both timestamps start at construction time, so the first accepted reading comes at least one
     * interval later.
     */
    public double lastShakeReading = System.currentTimeMillis();
    public double lastQingxieReading = System.currentTimeMillis();

    /**
     * 摇一摇 时间间隔
     */
    public int shakeInterval = 400; //0.4s
    /**
     * 倾斜 时间间隔
     */
    public int tiltInterval = 400; //0.4s

    /**
     * The flags are volatile so that changes made on one thread are seen by the sensor callback on
     * another.
     */
    public volatile boolean isShakeOpen = false;
    public volatile boolean isTiltOpen = false;

    // 加速度换算为倾斜角度的系数
    public float ratio = 9.174312f;

    public HandlerUtil mHandler;

    public final SensorManager sensorManager;

    public Accelerometer(Context context) {
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        shakeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public void setHandler(HandlerUtil handler) {
        mHandler = handler;
    }

    /**
     * 设置传感器 取样间隔
     *
     * @param interval 间隔 单位ms
     */
    public void setShakeInterval(int interval) {
        this.shakeInterval = interval;
    }

    /**
     * 设置传感器 取样间隔
     *
     * @param interval 间隔 单位ms
     */
    public void setTiltInterval(int interval) {
        this.tiltInterval = interval;
    }

    public void startShakeUpdates() {
        if (isShakeOpen || isTiltOpen) {
            this.isShakeOpen = true;
            return;
        }
        this.isShakeOpen = true;
        // registerListener takes the sampling period in microseconds, taken from the smaller
        // interval: 400 ms gives 400000. Because a second start returns early above, the rate
        // chosen here stays until the listener is registered again.
        sensorManager.registerListener(this, shakeSensor, Math.min(shakeInterval, tiltInterval) * 1000);
    }

    public void stopShakeUpdates() {
        this.isShakeOpen = false;
        // The interval goes back to the 400 ms default; the listener and handler are dropped only
        // if tilt is also off.
        shakeInterval = 400;
        if (!isTiltOpen) {
            sensorManager.unregisterListener(this);
            setHandler(null);
        }
    }

    /**
     * Turns both features off at once and restores both defaults, unlike the single stops, which
     * keep the listener while the other feature is still on.
     */
    public void stopSensor() {
        this.isShakeOpen = false;
        this.isTiltOpen = false;
        shakeInterval = 400;
        tiltInterval = 400;
        sensorManager.unregisterListener(this);
        setHandler(null);
    }

    public void startTiltUpdates() {
        if (isShakeOpen || isTiltOpen) {
            this.isTiltOpen = true;
            return;
        }
        this.isTiltOpen = true;
        sensorManager.registerListener(this, shakeSensor, Math.min(shakeInterval, tiltInterval) * 1000);
    }

    public void stopTiltUpdates() {
        this.isTiltOpen = false;
        tiltInterval = 400;
        if (!isShakeOpen) {
            sensorManager.unregisterListener(this);
            setHandler(null);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public final void sendShakeEvent(HashMap<String, Object> v) {
        try {
            float x = (float) v.get("x");
            float y = (float) v.get("y");
            float z = (float) v.get("z");
            double sum = Math.abs(x) + Math.abs(y) + Math.abs(z);
            // A shake is posted when the sum of the absolute axis values exceeds 20: readings of
            // 9.8, 8 and 5 sum to 22.8 and post message 3, while 9.8, 1 and 1 do not. A missing or
            // non-float value throws and is dropped silently.
            if (mHandler != null && sum > 20) {
                Message message = Message.obtain();
                message.what = 3;
                mHandler.sendMessage(message);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    public final void sendTiltEvent(TiltMsg msg) {
        if (mHandler != null) {
            Message message = Message.obtain();
            message.what = 4;
            message.obj = msg;
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        double currentTime = System.currentTimeMillis();

        Sensor sensor = event.sensor;

        HashMap<String, Object> v = new HashMap<>();
        try {
            if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Throttling uses wall-clock time: with a 400 ms interval, a reading 250 ms after
                // the last accepted one is skipped and the timestamp stays where it was.
                if (isShakeOpen && (currentTime - lastShakeReading >= shakeInterval)) {
                    lastShakeReading = currentTime;
                    v.put("x", event.values[SensorManager.DATA_X]);
                    v.put("y", event.values[SensorManager.DATA_Y]);
                    v.put("z", event.values[SensorManager.DATA_Z]);
                    v.put("timestamp", currentTime);
                    sendShakeEvent(v);
                }
                if (isTiltOpen && (currentTime - lastQingxieReading >= tiltInterval)) {
                    lastQingxieReading = currentTime;
                    // Alpha comes from the x axis and beta from the y axis, with z choosing the
                    // branch: for z above 0, beta is the negated scaled y; otherwise it is offset
                    // by 180 or -180 depending on the sign of y. For example, y of -2 with z of -3
                    // gives beta 180 - 18.35 = 161.65.
                    float alpha = event.values[0] * ratio;
                    float beta;
                    if (event.values[2] > 0) {
                        beta = -event.values[1] * ratio;
                    } else {
                        if (event.values[1] < 0) {
                            beta = 180 + event.values[1] * ratio;
                        } else {
                            beta = -180 + event.values[1] * ratio;
                        }
                    }
                    // The message carries 0, then beta and alpha with their signs flipped.
                    TiltMsg tiltMsg = new TiltMsg(0, -beta, -alpha);
                    sendTiltEvent(tiltMsg);
                }
            }
        } catch (Exception e) {
            //ignore
        }
    }
}
