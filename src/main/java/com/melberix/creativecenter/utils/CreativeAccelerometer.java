/*
 * Turns accelerometer readings into shake and tilt messages posted to a CreativeHandlerUtil. Shake
 * and tilt are switched on separately but share one sensor registration: the first start registers
 * this listener, and it is unregistered only when both are off. onSensorChanged throttles each
 * kind by its own interval in milliseconds. It sends message 3 when the summed axis magnitudes
 * exceed 20, and message 4 carrying a TiltMsg with angles derived from the x and y axes.
 * setHandler must be called for events to be delivered, and stopping both kinds clears the
 * handler.
 */
package com.melberix.creativecenter.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Message;

import com.melberix.creativestore.bean.TiltMsg;

import java.util.HashMap;

public class CreativeAccelerometer implements SensorEventListener {
    private static final int MSG_SHAKE = 3;
    private static final int MSG_QINGXIE = 4;
    /**
     * Minimum gap in milliseconds between two events of the same kind; the stop methods restore
     * it.
     */
    private static final int DEFAULT_INTERVAL = 400;

    public final SensorManager sensorManager;
    public final Sensor shakeSensor;

    public CreativeHandlerUtil mHandler;

    /**
     * Both start at construction time, so the first event of each kind can fire only one interval
     * after the object is created.
     */
    public double lastShakeReading = System.currentTimeMillis();
    public double lastQingxieReading = System.currentTimeMillis();

    public int shakeInterval = DEFAULT_INTERVAL;
    public int qingxieInterval = DEFAULT_INTERVAL;

    public volatile boolean isShakeOpen = false;
    public volatile boolean isTiltOpen = false;

    // maps gravity (9.81) to 90 degrees
    public float ratio = 9.174312F;

    public CreativeAccelerometer(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        shakeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public void setHandler(CreativeHandlerUtil mHandler) {
        this.mHandler = mHandler;
    }

    public void setShakeInterval(int shakeInterval) {
        this.shakeInterval = shakeInterval;
    }

    public void setQingxieInterval(int qingxieInterval) {
        this.qingxieInterval = qingxieInterval;
    }


    /**
     * Registers with the smaller of the two intervals converted to microseconds, so 400 ms gives a
     * 400000 µs sampling period. Later interval changes affect only the throttle in
     * onSensorChanged, not the sensor rate.
     */
    public void startShakeUpdates() {
        if (!isShakeOpen && !isTiltOpen) {
            isShakeOpen = true;
            sensorManager.registerListener(this, shakeSensor, Math.min(shakeInterval, qingxieInterval) * 1000);
        } else {
            isShakeOpen = true;
        }
    }

    /**
     * Resets the shake interval, but keeps the listener and handler while tilt is still on.
     */
    public void stopShakeUpdates() {
        isShakeOpen = false;
        shakeInterval = DEFAULT_INTERVAL;
        if (!isTiltOpen) {
            sensorManager.unregisterListener(this);
            setHandler(null);
        }
    }

    /**
     * Turns both kinds off at once and drops the handler, whichever of them were active.
     */
    public void stopSensor() {
        isShakeOpen = false;
        isTiltOpen = false;
        shakeInterval = DEFAULT_INTERVAL;
        qingxieInterval = DEFAULT_INTERVAL;
        sensorManager.unregisterListener(this);
        setHandler(null);
    }

    public void startTiltUpdates() {
        if (!isShakeOpen && !isTiltOpen) {
            isTiltOpen = true;
            sensorManager.registerListener(this, shakeSensor, Math.min(shakeInterval, qingxieInterval) * 1000);
        } else {
            isTiltOpen = true;
        }
    }

    public void stopTiltUpdates() {
        isTiltOpen = false;
        qingxieInterval = DEFAULT_INTERVAL;
        if (!isShakeOpen) {
            sensorManager.unregisterListener(this);
            setHandler(null);
        }
    }

    public final void sendShakeEvent(HashMap<String, Object> accelerometerMap) {
        try {
            float x = (Float) accelerometerMap.get("x");
            float y = (Float) accelerometerMap.get("y");
            float z = (Float) accelerometerMap.get("z");

            // The sum of absolute axis values is about 9.8 at rest, so only stronger movement
            // passes 20. For example, x=12, y=6, z=5 gives 23 and sends MSG_SHAKE. A missing key
            // makes unboxing throw, and the empty catch swallows it.
            double sqare = Math.abs(x) + Math.abs(y) + Math.abs(z);
            if (mHandler != null && sqare > 20) {
                Message message = Message.obtain();
                message.what = MSG_SHAKE;
                mHandler.sendMessage(message);
            }
        } catch (Exception e) {
        }
    }

    public final void sendTiltEvent(TiltMsg tilt) {
        if (mHandler != null) {
            Message message = Message.obtain();
            message.what = MSG_QINGXIE;
            message.obj = tilt;
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Throttling uses wall-clock time rather than the event's own timestamp.
        double timestamp = System.currentTimeMillis();
        final Sensor sensor = event.sensor;
        HashMap<String, Object> accelerometerMap = new HashMap<>();
        try {
            if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Each branch keeps its own last-reading time, so one sensor event can produce
                // both a shake and a tilt message.
                if (isShakeOpen && (timestamp - lastShakeReading) >= shakeInterval) {
                    lastShakeReading = timestamp;
                    accelerometerMap.put("x", event.values[0]);
                    accelerometerMap.put("y", event.values[1]);
                    accelerometerMap.put("z", event.values[2]);
                    accelerometerMap.put("timestamp", timestamp);
                    sendShakeEvent(accelerometerMap);
                }
                if (isTiltOpen && (timestamp - lastQingxieReading) >= qingxieInterval) {
                    lastQingxieReading = timestamp;
                    // Multiplying by ratio maps 9.81 m/s² on the x axis to about 90.
                    float y = event.values[0] * ratio;
                    float x;

                    // When z is positive the angle is -values[1]·ratio; otherwise it is mirrored
                    // past ±180. For example, values[1] = -4.905 with negative z gives -45 + 180 =
                    // 135.
                    if (event.values[2] > 0.0f) {
                        x = -event.values[1] * ratio;
                    } else if (event.values[1] < 0.0f) {
                        x = event.values[1] * ratio + 180.0f;
                    } else {
                        x = event.values[1] * ratio - 180.0f;
                    }

                    double z = 0;
                    // The first TiltMsg component is always 0, and both angles are negated before
                    // sending.
                    sendTiltEvent(new TiltMsg(z, -x, -y));
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
