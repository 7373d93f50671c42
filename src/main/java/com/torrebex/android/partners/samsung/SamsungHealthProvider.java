/*
 * Connects the app to the Samsung Health data service, obtains step, profile and exercise
 * permissions, and writes finished workouts into it as exercise records. connect() initialises the
 * SDK and opens a HealthDataStore. The connection listener then builds the step and biometrics
 * reporters and starts them where read permission is already held. It then either requests missing
 * permissions or reports success through the stored PartnerCallback. The permission result
 * listener sets the live connected state from what the user granted and records analytics. A
 * persisted "SamsungHealthConnected" setting remembers across restarts that the user linked the
 * service, separately from the live connected field.
 */
package com.torrebex.android.partners.samsung;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.torrebex.android.model.BaseModel;
import com.torrebex.android.model.Workout3;
import com.torrebex.android.partner.PartnerCallback;
import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.pear.util.DateUtil;
import com.torrebex.android.prompt.JsonFileHelper;
import com.torrebex.android.managers.LocalSettingsManager;
import com.torrebex.android.system.analytics.Analytics;
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.samsung.android.sdk.healthdata.HealthData;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDataResolver.InsertRequest;
import com.samsung.android.sdk.healthdata.HealthDataService;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthDeviceManager;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;
import com.samsung.android.sdk.healthdata.HealthPermissionManager.PermissionKey;
import com.samsung.android.sdk.healthdata.HealthPermissionManager.PermissionType;
import com.samsung.android.sdk.healthdata.HealthResultHolder;
import com.samsung.android.sdk.shealth.Shealth;

import java.io.File;
import java.net.ConnectException;
import java.nio.channels.AlreadyConnectedException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

import member.android.trxshop.R;

@SuppressWarnings("unused")
public class SamsungHealthProvider {
	/**
	 * Used for SDK initialisation, the private sync directory and string resources.
	 */
	private Context context;
	/**
	 * Fixed set of keys both requested and queried; hasPermission can only answer for data types
	 * and permission types in this set.
	 */
	private final HashSet<PermissionKey> permissionKeys;
	/**
	 * Step data read from the JSON file at construction, sorted by the file's top-level keys.
	 */
	private final TreeMap<String, StepData> savedSteps = new TreeMap<>();
	/**
	 * Live connection state: set true in onConnected and false on connection failure, on
	 * disconnect, or when the permission result grants nothing.
	 */
	private boolean connected;
	/**
	 * When true, onConnected requests any missing read permission instead of reporting success
	 * straight away.
	 */
	private boolean autoResolve;
	/**
	 * Overwritten by every connect() and requestPermissions() call; receives the asynchronous
	 * connection or permission outcome.
	 */
	private PartnerCallback connectionCallback;
	/**
	 * Created anew on each onConnected and null before the first one, which is why syncSteps
	 * checks for null.
	 */
	private SHealthStepCountReporter stepCountReporter;
	private SHealthBiometricsReporter biometricsReporter;
	private HealthDataStore healthDataStore;

	private class StepData extends BaseModel {
		StepData(Map map) {
			super(map);
		}

	}

	public SamsungHealthProvider(Context context) {
		this.context = context;

		// 관심 있는 데이터 타입의 권한 설정
		permissionKeys = new HashSet<>();
		permissionKeys.add(new PermissionKey("com.samsung.health.exercise", PermissionType.WRITE));
		permissionKeys.add(new PermissionKey("com.samsung.health.step_count", PermissionType.READ));
		permissionKeys.add(new PermissionKey("com.samsung.health.step_count", PermissionType.WRITE));
		permissionKeys.add(new PermissionKey("com.samsung.health.user_profile", PermissionType.READ));

		// A null or empty map loads nothing; each value is expected to be a nested map and is
		// wrapped in a StepData under its key.
		Map all = JsonFileHelper.readJsonMap(getStepsFile());
		if (all != null && !all.isEmpty()) {
			Set<Map.Entry<String, Map<String, Object>>> set = all.entrySet();
			for (Map.Entry<String, Map<String, Object>> entry : set) {
				savedSteps.put(entry.getKey(), new StepData(entry.getValue()));
			}
		}
	}

	private void disconnect() {
		// Cleared before the null check, so isConnected() turns false even if no store was ever
		// created.
		connected = false;
		if (healthDataStore == null) return;
		healthDataStore.disconnectService();
	}

	private File getStepsFile() {
		// Creates the private "sync_data" directory if needed; the returned file may not exist
		// yet, and the JSON helper is given it as-is.
		File recordsDir = context.getDir("sync_data", Context.MODE_PRIVATE);
		if (!recordsDir.exists()) {
			recordsDir.mkdirs();
		}
		return new File(recordsDir, "steps.json");
	}

	private boolean hasConnectedFlag() {
		// Any stored value counts as linked; setConnectedFlag(true) stores "true" and false
		// removes the key.
		return LocalSettingsManager.getInstance().getString("SamsungHealthConnected") != null;
	}

	public void clearConnection() {
		// Removes the persisted link and drops the live connection, so isConnectPending() returns
		// false afterwards.
		LocalSettingsManager.getInstance().remove("SamsungHealthConnected");
		disconnect();
	}

	public void syncSteps() {
		// Stops the step reporter only when a connection has created it and step read permission
		// is currently held; otherwise nothing happens.
		if (stepCountReporter != null) {
			if (hasPermission("com.samsung.health.step_count", PermissionType.READ)) {
				stepCountReporter.stop();
			}
		}
	}

	public boolean isConnectPending() {
		// True when the user is signed in and linked the service earlier but no live connection
		// exists yet, for example after the app restarts; a caller can then call connect().
		return PEARAPIManager.getInstance().isSignedIn() && hasConnectedFlag() && !connected;
	}

	public boolean isConnected() {
		return connected;
	}

	public void setConnectedFlag(boolean value) {
		if (value) {
			LocalSettingsManager.getInstance().setString("SamsungHealthConnected", "true");
		} else {
			LocalSettingsManager.getInstance().remove("SamsungHealthConnected");
		}
	}

	/**
	 * The outcome is not returned: it arrives later through connectionListener and the stored
	 * callback. Only a HealthDataService initialisation failure throws ConnectException; an
	 * Shealth failure is logged and connecting continues.
	 */
	public void connect(Activity activity, PartnerCallback callback, boolean autoResolve) throws ConnectException, AlreadyConnectedException {
		Log.i("S-Health", "connecting");

		if (isConnected()) {
			throw new AlreadyConnectedException();
		}

		// Stored before connecting because the connection listener reads both fields when the
		// service answers.
		connectionCallback = callback;
		this.autoResolve = autoResolve;

		Shealth mShealth = new Shealth();
		try {
			mShealth.initialize(context);
		} catch (Exception e) {
			Log.e("S-Health", "Could not initialize SHealth");
		}

		HealthDataService mHealthDataService = new HealthDataService();
		try {
			mHealthDataService.initialize(context);
		} catch (Exception e) {
			connected = false;
			throw new ConnectException(e.getMessage());
		}

		// 헬스 데이터 스토어 초기화 후 연결
		healthDataStore = new HealthDataStore(context, connectionListener);
		healthDataStore.connectService();
	}

	// 서비스 연결 관련 콜백 리스너
	private final HealthDataStore.ConnectionListener connectionListener = new HealthDataStore.ConnectionListener() {
		@Override
		public void onConnected() {
			Log.w("S-Health", "Health data service is connected.");
			stepCountReporter = new SHealthStepCountReporter(healthDataStore);
			biometricsReporter = new SHealthBiometricsReporter(healthDataStore);
			connected = true;
			// Becomes true if either the step or the profile read permission is missing.
			boolean showAuth = false;
			// Each permission check has its own try block, so a failure while starting steps still
			// lets the profile check and the callback run.
			try {
				// 걸음 동기화 권한 확인 후 설정
				if (hasPermission("com.samsung.health.step_count", PermissionType.READ)) {
					stepCountReporter.start();
				} else {
					showAuth = true;
				}
			} catch (Exception e) {
				Log.e("S-Health", e.getClass().getName() + " - " + e.getMessage());
				Log.e("S-Health", "Permission Steps setting fails.");
			}

			try {
				// 사용자 프로필 권한 확인
				if (hasPermission("com.samsung.health.user_profile", PermissionType.READ)) {
					biometricsReporter.report();
				} else {
					showAuth = true;
				}
			} catch (Exception e) {
				Log.e("S-Health", e.getClass().getName() + " - " + e.getMessage());
				Log.e("S-Health", "Permission Biometrics setting fails.");
			}

			// With autoResolve the request is made without an Activity, and the callback fires
			// from permissionListener instead. Without it, success is reported even when
			// permissions are missing.
			if (showAuth && autoResolve) {
				requestPermissions(null, connectionCallback);
			} else {
				if (connectionCallback != null) connectionCallback.onHealthResult(PartnerCallback.HealthService.SHealth, true, 0);
			}
		}

		@Override
		public void onConnectionFailed(HealthConnectionErrorResult error) {
			Log.d("S-Health", "Health data service is not available.");
			connected = false;
			// Turns the SDK error into a string resource so the callback can show a message.
			int msgRes = getErrorMessageRes(error);
			if (connectionCallback != null) connectionCallback.onHealthResult(PartnerCallback.HealthService.SHealth, false, msgRes);
		}

		@Override
		public void onDisconnected() {
			Log.d("S-Health", "Health data service is disconnected.");
			connected = false;
		}
	};

	private int getErrorMessageRes(HealthConnectionErrorResult error) {
		// A specific message is chosen only when the error has a resolution and its code matches
		// one of the listed cases; every other error, including a listed code without a
		// resolution, gets the generic connect error.
		if (error.hasResolution()) {
			switch (error.getErrorCode()) {
				case 2:
					return R.string.samsung_health_connect_not_installed;
				case 4:
					return R.string.samsung_health_connect_needs_upgrade;
				case 6:
					return R.string.samsung_health_connect_disabled;
				case 9:
					return R.string.samsung_health_connect_agreement;
				default:
					break;
			}
		}
		return R.string.samsung_health_connect_error;
	}

	// 권한 요청 결과 리스너
	private final HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult> permissionListener = permissionResult -> {
		Log.d("S-Health", "Permission callback is received.");
		Map<PermissionKey, Boolean> resultMap = permissionResult.getResultMap();

		// A null map returns early: no callback fires and the connected state stays as it was.
		if (resultMap == null) return;

		Set<Map.Entry<PermissionKey, Boolean>> set = resultMap.entrySet();
		boolean stepsOn = false;
		boolean resultsOn = false;
		boolean biometricsOn = false;

		// Only READ grants are counted, matched case-insensitively on data type; WRITE grants do
		// not enable anything here.
		for (Map.Entry<PermissionKey, Boolean> entry : set) {
			PermissionKey key = entry.getKey();

			if ("com.samsung.health.step_count".equalsIgnoreCase(key.getDataType())) {
				if (key.getPermissionType() == PermissionType.READ) {
					Boolean value = entry.getValue();
					if (value) {
						stepsOn = true;
					}
				}
			}

			if ("com.samsung.health.user_profile".equalsIgnoreCase(key.getDataType())) {
				if (key.getPermissionType() == PermissionType.READ) {
					Boolean value = entry.getValue();
					if (value) {
						biometricsOn = true;
					}
				}
			}

			if ("com.samsung.health.exercise".equalsIgnoreCase(key.getDataType())) {
				if (key.getPermissionType() == PermissionType.READ) {
					Boolean value = entry.getValue();
					if (value) {
						resultsOn = true;
					}
				}
			}
		}

		// One granted read permission is enough to count as connected.
		boolean enabled = stepsOn || resultsOn || biometricsOn;

		// 하나 이상의 권한이 승인되면 연결된 것으로 처리
		connected = enabled;
		// The callback fires before the reporters start; with nothing granted the store is then
		// disconnected.
		if (connectionCallback != null) connectionCallback.onHealthResult(PartnerCallback.HealthService.SHealth, enabled, 0);
		if (enabled) {
			if (stepsOn) stepCountReporter.start();
			if (biometricsOn) biometricsReporter.report();
		} else {
			disconnect();
		}

		if (enabled) {
			Analytics.setProperty("S Health connected", "Yes");

			// setPropertyOnce keeps the timestamp of the first successful connection and is not
			// overwritten by later ones.
			Analytics.setPropertyOnce("S Health First Connection On", DateUtil.now());

			Map<String, Object> props = new HashMap<>();
			props.put("S Health Steps On", stepsOn);
			props.put("S Health Results On", resultsOn);
			props.put("S Health Biometrics On", biometricsOn);
			Analytics.trackEvent("S Health connected", props);
		} else {
			Analytics.setProperty("S Health connected", "No");
		}
	};

	/**
	 * Needs healthDataStore from an earlier connect(); the result goes to permissionListener,
	 * which reports to this callback.
	 */
	public void requestPermissions(Activity activity, PartnerCallback callback) {
		connectionCallback = callback;
		HealthPermissionManager pmsManager = new HealthPermissionManager(healthDataStore);
		pmsManager.requestPermissions(permissionKeys, activity).setResultListener(permissionListener);
	}

	/**
	 * Queries the whole permission key set, then returns true on the first entry whose data type
	 * matches case-insensitively, whose permission type is equal and whose value is granted. A
	 * null or empty type, or a type outside permissionKeys, gives false.
	 */
	private boolean hasPermission(String dataType, PermissionType permissionType) {
		if (dataType == null || dataType.isEmpty()) return false;
		// Permission Manager 로 권한이 제대로 생겼는지 확인
		HealthPermissionManager pmsManager = new HealthPermissionManager(healthDataStore);
		Map<PermissionKey, Boolean> resultMap = pmsManager.isPermissionAcquired(permissionKeys);
		Set<Map.Entry<PermissionKey, Boolean>> set = resultMap.entrySet();
		for (Map.Entry<PermissionKey, Boolean> entry : set) {
			PermissionKey key = entry.getKey();
			if (dataType.equalsIgnoreCase(key.getDataType())) {
				if (key.getPermissionType() == permissionType) {
					if (entry.getValue()) return true;
				}
			}
		}
		return false;
	}

	// 데이터 삽입 이벤트 리스너
	private final HealthResultHolder.ResultListener<HealthResultHolder.BaseResult> writeResultListener = baseResult -> Log.w("S-Health", "S-Health write request completed");

	/**
	 * Returns silently, writing nothing, for a null workout, no live connection, no exercise write
	 * permission or an unparseable result_at.
	 */
	public void writeExercise(Workout3 workout) {
		if (workout == null) return;
		if (!isConnected()) return;
		if (!hasPermission("com.samsung.health.exercise", PermissionType.WRITE)) return;

		String activityTitle = workout.getString("result_type");
		long duration = workout.getLong("duration");
		double distance = workout.getDouble("distance");
		double calories = workout.getDouble("calories");
		int maxHR = workout.getInt("max_hr");
		int minHR = workout.getInt("min_hr");
		int avgHR = workout.getInt("avg_hr");

		String customWorkoutTitle = workout.getString("custom_title");
		// An empty or null custom title falls back to the plain title; the upload message string
		// is appended in both cases.
		if (customWorkoutTitle == null || customWorkoutTitle.isEmpty()) {
			customWorkoutTitle = workout.getString("title");
		}
		customWorkoutTitle += " " + context.getString(R.string.workout_mmf_upload_msg);

		Date startDate = DateUtil.parseDate(workout.getString("result_at"));
		if (startDate == null) {
			Log.e("S-Health", "Could not get start date, skip S-HEALTH: " + workout.getString("result_at"));
			return;
		}

		// 데이터 쓰기
		HealthDataResolver resolver = new HealthDataResolver(healthDataStore, null);

		InsertRequest insertRequest = new InsertRequest.Builder().setDataType("com.samsung.health.exercise").build();
		// Workout duration is in seconds and the SDK fields in milliseconds: 1800 s gives
		// 1,800,000 ms, and end_time is start plus that amount.
		long d = duration * 1000L;
		long start = startDate.getTime();
		HealthData data = new HealthData();
		data.setSourceDevice(new HealthDeviceManager(healthDataStore).getLocalDevice().getUuid());
		data.putDouble("calorie", calories);
		data.putDouble("distance", distance);
		data.putLong("duration", d);
		data.putLong("start_time", start);
		data.putLong("end_time", start + d);
		// Offset of the device's default time zone at the workout start, in milliseconds, so
		// daylight saving at that moment is applied.
		data.putLong("time_offset", TimeZone.getDefault().getOffset(start));
		data.putInt("exercise_type", toExerciseType(activityTitle));
		// Integer heart rates are widened to float for the SDK fields.
		data.putFloat("max_heart_rate", maxHR);
		data.putFloat("min_heart_rate", minHR);
		data.putFloat("mean_heart_rate", avgHR);
		data.putString("comment", customWorkoutTitle);
		insertRequest.addHealthData(data);

		try {
			// The insert is asynchronous and its listener only logs; an exception thrown while
			// submitting is logged and not rethrown.
			resolver.insert(insertRequest).setResultListener(writeResultListener);
		} catch (Exception e) {
			Log.e("S-Health", "S-Health data writing failed: " + e.getMessage());
		}
	}

	// Samsung Health exercise type codes; unmatched titles fall back to 1002
	private int toExerciseType(String activityTitle) {
		// Comparisons are case-insensitive and the first match wins; for example "Treadmill Walk"
		// and "walk" both give 1001, and "cardio hiit" gives 12001.
		if (activityTitle == null) return 1002;
		if (activityTitle.equalsIgnoreCase("yoga")) return 9002;
		if (activityTitle.equalsIgnoreCase("stationary bike")) return 15003;
		if (activityTitle.equalsIgnoreCase("bike")) return 11007;
		if (activityTitle.equalsIgnoreCase("strength")) return 10007;
		if (activityTitle.equalsIgnoreCase("elliptical trainer")) return 15006;
		if (activityTitle.equalsIgnoreCase("stretching")) return 10001;
		if (activityTitle.equalsIgnoreCase("rowing")) return 15004;
		if (activityTitle.equalsIgnoreCase("paddle sports")) return 14007;
		if (activityTitle.equalsIgnoreCase("swimming")) return 14001;
		if (activityTitle.equalsIgnoreCase("walk")) return 1001;
		if (activityTitle.equalsIgnoreCase("treadmill walk")) return 1001;
		if (activityTitle.equalsIgnoreCase("cardio")) return 12001;
		if (activityTitle.equalsIgnoreCase("cardio HIIT")) return 12001;
		if (activityTitle.equalsIgnoreCase("run")) return 1002;
		if (activityTitle.equalsIgnoreCase("treadmill run")) return 1002;
		if (activityTitle.equalsIgnoreCase("indoor")) return 1002;
		return 1002;
	}
}
