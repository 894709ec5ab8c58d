/*
 * Shows a non-cancelable alert after a failed load and routes the user's answer to a
 * ConnectErrorListener, listening to the accelerometer while the alert is up. show registers the
 * shake listener. close unregisters it and drops the dialog, and the buttons, a shake and
 * onDestroy all go through close, the first three before calling the listener.
 */
package com.taobao.mtop.components.system.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * <p>网络连接失败对话框</p>
 * Offers going back or loading again; while it is shown and its activity is in front, shaking the
 * device loads again too. The activity passes on its onPause/onResume/onDestroy.
 */
public class ConnectErrorDialog implements SensorEventListener {
	/** Acceleration (m/s^2) beyond gravity that counts as a shake. */
	private static final float SHAKE_THRESHOLD = 8f;

	private final Activity activity;
	private final ConnectErrorListener listener;
	private final SensorManager sensorManager;
	private AlertDialog dialog;

	public ConnectErrorDialog(Activity activity, ConnectErrorListener listener) {
		this.activity = activity;
		this.listener = listener;
		this.sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
	}

	public void show() {
		// A finishing activity gets no dialog and no sensor registration.
		if (activity.isFinishing()) {
			return;
		}
		dialog = new AlertDialog.Builder(activity)
				.setTitle("提示")
				.setMessage("网络连接失败，请检查网络后刷新，或摇一摇重试")
				.setPositiveButton("刷新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						close();
						listener.refresh();
					}
				})
				.setNegativeButton("返回", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						close();
						listener.goBack();
					}
				})
				.setCancelable(false)
				.show();
		listenShake(true);
	}

	public void onPause() {
		listenShake(false);
	}

	public void onResume() {
		// Re-registers only if the dialog is still showing, so resuming after it was closed does
		// not start listening again.
		listenShake(dialog != null && dialog.isShowing());
	}

	public void onDestroy() {
		close();
	}

	private void close() {
		listenShake(false);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}

	private void listenShake(boolean on) {
		if (sensorManager == null) {
			return;
		}
		if (on) {
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (sensor != null) {
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
			}
		} else {
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// Subtracts gravity from the magnitude so a device at rest reads about 0; a reading of
		// magnitude 18 gives 18 - 9.81 = 8.19, above 8, which counts as a shake.
		double force = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
		// The dialog check keeps an event that arrives after close from calling shake again.
		if (force > SHAKE_THRESHOLD && dialog != null) {
			close();
			listener.shake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
