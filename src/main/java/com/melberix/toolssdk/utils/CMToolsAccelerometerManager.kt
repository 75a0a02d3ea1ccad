/*
 * Listens to the default accelerometer and magnetometer at UI rate and turns their latest readings
 * into angles for a single SensorChangedListener. startSensor unregisters before registering, so
 * repeated calls do not stack registrations, and stopSensor detaches both sensors. The most recent
 * reading of each sensor is kept in gravity and geomagnetic, which every onSensorChanged call
 * combines into rotationMatrix and orientation.
 */
package com.melberix.toolssdk.utils

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * Reports angles in degrees, in the order roll, pitch, azimuth, each time either sensor delivers
 * an event; while no rotation matrix can be computed, only accelerometer events report.
 */
class CMToolsAccelerometerManager(val context: Context) : SensorEventListener {
     /**
      * When null, events are still processed but nothing is reported.
      */
     var sensorChangedListener: SensorChangedListener? = null
    val sensorManager: SensorManager =
        context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * Null on a device without this sensor; startSensor then skips registering it.
     */
    val accelerometer: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    val magnetometer: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)

    // 用于存储传感器的值
    val gravity = FloatArray(3)
    /**
     * Stays all zeros until the first magnetic event arrives.
     */
    val geomagnetic = FloatArray(3)
    val rotationMatrix = FloatArray(9)
    val orientation = FloatArray(3)


    /**
     * 停止传感器
     */
    fun stopSensor() {
        // 解绑传感器
        sensorManager.unregisterListener(this)
    }

    /**
     * 启动传感器
     */
    fun startSensor() {
        sensorManager.unregisterListener(this)
        // 注册传感器
        accelerometer?.also {
            sensorManager.registerListener(
                this,
                it,
                SensorManager.SENSOR_DELAY_UI
            )
        }
        magnetometer?.also {
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_UI)
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, gravity, 0, 3)
        }
        if (event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, geomagnetic, 0, 3)
        }

        val success = SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic)
        if (success) {
            SensorManager.getOrientation(rotationMatrix, orientation)
            val roll = Math.toDegrees(orientation[2].toDouble()).toFloat()
            val pitch = Math.toDegrees(orientation[1].toDouble()).toFloat()
            val azimuth = Math.toDegrees(orientation[0].toDouble()).toFloat()

            // For example, -90 becomes 270; roll and pitch are passed on unshifted.
            val adjustedAzimuth = if (azimuth < 0) azimuth + 360 else azimuth // Convert to 0-360°
            sensorChangedListener?.onSensorChanged(roll, pitch, adjustedAzimuth)
        } else if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            // 如果没有磁场传感器数据，使用加速度计的数据计算横滚角和俯仰角
            val pitch = -event.values[1] * 9.174312f

            // Chosen by the sign of z and x: z above 0 gives -x times the constant, otherwise
            // negative x adds 180 and non-negative x adds -180; for example x = -1, z = -1 gives
            // about 170.83. This value is reported as roll, with 0 in the azimuth slot.
            val azimuth = if (event.values[2] > 0) {
                -event.values[0] * 9.174312f
            } else if (event.values[0] < 0) {
                event.values[0] * 9.174312f + 180
            } else {
                event.values[0] * 9.174312f + -180
            }
            val roll = azimuth
            sensorChangedListener?.onSensorChanged(roll, pitch, 0f)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }

    interface SensorChangedListener {
        /**
         * Every call passes roll, pitch, then azimuth, in that order.
         */
        fun onSensorChanged(angle1: Float, angle2: Float, angle3: Float)
    }

}
