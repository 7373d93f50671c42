/*
 * Base for sensor controllers. initialize stores the listener and a weakly referenced Context. The
 * class also keeps a string map of settings, saved as a JSON file named after the concrete class,
 * and a lifecycle state whose move to INITIALIZED notifies the listener. Subclasses supply the
 * connection type, the handler and readiness, and override the empty lifecycle hooks as needed.
 * initialize must run before getContext or any settings file access, because contextRef is set
 * only there.
 */
package com.torrebex.android.sensors;

import android.content.Context;

import com.torrebex.android.prompt.JsonFileHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class SensorController {
	/**
	 * Weak so the controller does not keep the Context alive. getContext returns null once it is
	 * collected, and settings file access then throws.
	 */
	private WeakReference<Context> contextRef;
	protected SensorDeviceManagerInterface listener;
	/**
	 * Key to value pairs that subclasses fill from loadSettings and write back with saveSettings.
	 */
	protected Map<String, String> settings = new HashMap<String, String>();

	public enum SensorState {
		IDLE, INITIALIZING, INITIALIZED
	}

	public interface SensorValueListener extends SensorHandler {
		public void setSensorValue(SensorDevice sensorInfo, double actualVal);

		public double getSensorValue(SensorDevice sensorInfo);
	}

	public interface SensorEventListener extends SensorHandler {
		public void onSensorStarted(SensorDevice sensorInfo);

		public void onSensorStopped(SensorDevice sensorInfo);
	}

	public interface SensorHandler {
		public boolean addSensor(SensorDevice sensorInfo);

		public boolean setSensorOption(SensorDevice sensor, SensorDevice.DeviceEvent event);

		public boolean setSensorListener(SensorDevice sensor,
				SensorDevice.InputType messageSignaler);

		public boolean hasSensorData(SensorDevice sensor);

		public boolean supportsSensor(SensorDevice sensor);

		public SensorDevice.SensorError getSensorError(SensorDevice sensor);

		public boolean isSensorConnected(SensorDevice sensor);
		
		public void resetSensor(SensorDevice sensor);

		public boolean isSensorEnabled(SensorDevice sensor);

		public boolean removeSensor(SensorDevice sensor);

		public SensorDevice.SignalQuality getSensorState(SensorDevice sensor);
	}

	private SensorState state;

	public abstract SensorDevice.ConnectionType getSensorType();

	public abstract SensorHandler getSensorHandler();

	public abstract boolean isReady();

	protected Set<String> getSettingKeys() {
		return null;
	}

	public void initialize(Context context,	SensorDeviceManagerInterface sensorListener) {
		this.listener = sensorListener;
		contextRef = new WeakReference<Context>(context);
	}
	
	public Context getContext() {
		return contextRef.get();
	}
	
	/**
	 * The fully qualified class name, so each subclass gets its own id and settings file; moving
	 * or renaming a class changes both.
	 */
	public String getSensorId() {
		return this.getClass().getName();
	}
	
	public SensorState getState() {
		return state;
	}
	
	/**
	 * null when no file exists; otherwise whatever JsonFileHelper.readJsonMap returns.
	 */
	protected Map<String, String> loadSettings() {
		File setFile = getSettingsFile();
		Map<String, String> set = null;
		if (setFile.exists()) {
			set = JsonFileHelper.readJsonMap(setFile);
		}
		return set;
	}


	private File getSettingsFile() {
		// getDir creates the app-private directory if it does not exist.
		File sensorDir = getContext().getDir("sensors", Context.MODE_PRIVATE);
		File settingsFile = new File(sensorDir, this.getSensorId());
		return settingsFile;
	}

	public boolean hasSettings() {
		return (settings != null && settings.size() > 0);
	}

	public void pause() {
	}

	public void resume() {
	}
	
	public void start() {
	}
	
	public void stop() {
	}

	public void detach() {
		this.listener = null;
	}

	public void cleanup() {
	}

	/**
	 * Only INITIALIZED notifies, and it does so on every call, including repeated ones.
	 */
	protected void setState(SensorState newState) {
		this.state = newState;
		if (state == SensorState.INITIALIZED) {
			if (listener != null) {
				listener.onAllInitialized();
			}
		}
	}

	/**
	 * Rewrites the whole file with the given map.
	 */
	protected void saveSettings(Map<String, String> set) {
		File f = getSettingsFile();
		JsonFileHelper.writeJson(f, set);
	}

	public void setEnabled(Boolean isEnabled) {
	}

	public boolean isDeviceAvailable(String defaultAddress) {
		return false;
	}
}
