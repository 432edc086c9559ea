/*
 * Publishes the device heading from the rotation vector sensor, listening only while the LiveData
 * has active observers. Each event becomes a rotation matrix and then azimuth, pitch and roll. A
 * new Orientation is set only when the azimuth has moved by at least sensitivity degrees.
 */
package com.tallaza.rennes1univtools.utils.models

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build

import androidx.lifecycle.LiveData

import kotlin.math.abs

class RotationSensorMapsLiveData(context: Context, val sensorDelay: Int, val sensitivity: Float) : LiveData<Orientation>(), SensorEventListener {

    private val mSensorManager: SensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val mRotVectSensor: Sensor? = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
    private val mRotationMatrix = FloatArray(16)
    private var mAngle = 0

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    override fun onSensorChanged(event: SensorEvent) {
        when (event.sensor.type and Sensor.TYPE_ROTATION_VECTOR) {
            Sensor.TYPE_ROTATION_VECTOR -> {
                SensorManager.getRotationMatrixFromVector(mRotationMatrix, event.values)
                val orientation = FloatArray(3)
                SensorManager.getOrientation(mRotationMatrix, orientation)
                // mAngle holds the previous reading truncated to whole degrees and is updated on
                // every event. For example, with mAngle at 10, a new azimuth of 12.7° and a
                // sensitivity of 2, a value is emitted.
                if (abs(Math.toDegrees(orientation[0].toDouble()) - mAngle) >= sensitivity) {
                    // The first argument maps the azimuth from -180..180 degrees to 0..360, so
                    // -90° becomes 270°; the other three values stay in radians.
                    value = Orientation(((Math.toDegrees(orientation[0].toDouble()) + 360) % 360).toFloat(),
                            orientation[0], orientation[1], orientation[2])
                }
                mAngle = Math.toDegrees(orientation[0].toDouble()).toInt()
            }
        }
    }

    override fun onActive() {
        super.onActive()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            // From KitKat on, sensorDelay is passed as the maximum report latency in microseconds;
            // the sampling rate is SENSOR_DELAY_GAME in both branches.
            mSensorManager.registerListener(this, mRotVectSensor, SensorManager.SENSOR_DELAY_GAME, sensorDelay)
        else
            mSensorManager.registerListener(this, mRotVectSensor, SensorManager.SENSOR_DELAY_GAME)
    }

    override fun onInactive() {
        super.onInactive()
        mSensorManager.unregisterListener(this)
    }
}
