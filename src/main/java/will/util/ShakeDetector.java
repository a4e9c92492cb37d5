/*
 * Turns accelerometer readings into shake events. start registers this object with the sensor
 * service, onSensorChanged samples at most once per 100 ms and calls the listener's onShake when
 * the change between samples is fast enough, and stop unregisters. setListener must be called
 * before a shake occurs, because onShake is called without a null check.
 */
package will.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class ShakeDetector implements SensorEventListener {
    
	private Context context;
	private SensorManager sensorManager;
	private Sensor sensor;
	
	private float lastX;
	private float lastY;
	private float lastZ;
	private long  lastTime;
	
	private ShakeListener listener;
	
	public ShakeDetector(Context context) {
		this.context = context;
	}
	
	public void start() {
	    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
	        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}
	
	public void setListener(ShakeListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Requires start to have run first, since sensorManager is only assigned there.
	 */
	public void stop() {
		sensorManager.unregisterListener(this);
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long current = System.currentTimeMillis();
		long td = current - lastTime;
		
		if (td < 100) {
			// at most one sample every 100 ms
			return;
		}
		
		lastTime = current;
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		
		float dx = x - lastX;
		float dy = y - lastY;
		float dz = z - lastZ;
		
		lastX = x;
		lastY = y;
		lastZ = z;
		
		// The change is divided by the elapsed time: a jump of 1.5 over 125 ms gives 1.5/125*10000
		// = 120, below the threshold, while 15 over the same time gives 1200 and fires.
		double delta = Math.sqrt( dx*dx + dy*dy+dz*dz);
		delta = delta/td*10000;
		if (delta >= 1200) {
			listener.onShake();
		}
	}

}
