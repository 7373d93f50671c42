/*
 * Presents one connected wearable as a single device object: it keeps the latest values reported
 * by the device-information, wearable-sensor and mBmapService callbacks and passes each on to
 * registered listeners only while the focus controller reports focus. Commands that change device
 * settings or run the key exchange go out only with focus; without it, the matching result
 * callback is called at once with a no-focus failure, so callers get errors by the same path as
 * device replies. init chains the startup steps as tasks, and each listener registration happens
 * inside a step, so callbacks start only once the earlier steps have succeeded. A Handler-driven
 * runnable sends periodic PING requests until stopPing cancels it.
 */
package com.tellalin.wearable.impl;

import static com.tellalin.blecore.Logger.debug;
import static com.tellalin.blecore.Logger.error;
import static com.tellalin.wearable.impl.DataRequest.PING;
import static com.tellalin.wearable.impl.WearableService.GESTURE_CONFIGURATION;
import static com.tellalin.wearable.impl.WearableService.SENSOR_CONFIGURATION;
import static com.tellalin.wearable.impl.WearableService.SENSOR_INFORMATION;
import static com.tellalin.wearable.impl.WearableService.WEARABLE_DEVICE_INFORMATION;
import static com.tellalin.wearable.impl.WearableService.WEARABLE_SERVICE;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tellalin.blecore.DeviceCallback;
import com.tellalin.blecore.Logger.LogTag;
import com.tellalin.blecore.deviceinformation.DeviceInformation;
import com.tellalin.blecore.deviceinformation.DeviceInformationService;
import com.tellalin.blecore.util.BleBytes;
import com.tellalin.wearable.BoseWearableException;
import com.tellalin.wearable.Result;
import com.tellalin.wearable.device.ChallengeListener;
import com.tellalin.wearable.device.CompositeDeviceListener;
import com.tellalin.wearable.device.DeviceInfo;
import com.tellalin.wearable.device.DeviceListener;
import com.tellalin.wearable.device.DeviceMarker;
import com.tellalin.wearable.focus.FocusController;
import com.tellalin.wearable.impl.session.SessionConfig;
import com.tellalin.wearable.impl.session.WearableBleService;
import com.tellalin.wearable.sensordata.GestureIntent;
import com.tellalin.wearable.sensordata.IntentChecker;
import com.tellalin.wearable.sensordata.IntentMarker;
import com.tellalin.wearable.sensordata.IntentTag;
import com.tellalin.wearable.sensordata.SensorIntent;
import com.tellalin.wearable.services.bmap.BmapMessage;
import com.tellalin.wearable.services.bmap.BmapSettings;
import com.tellalin.wearable.services.bmap.CncLevel;
import com.tellalin.wearable.services.bmap.NoiseLevel;
import com.tellalin.wearable.services.wearablesensor.GestureInformation;
import com.tellalin.wearable.services.wearablesensor.SensorAvailability;
import com.tellalin.wearable.services.wearablesensor.SensorCapabilities;
import com.tellalin.wearable.services.wearablesensor.SensorControlSink;
import com.tellalin.wearable.services.wearablesensor.SensorStatus;
import com.tellalin.wearable.services.wearablesensor.SensorWriteTarget;
import com.tellalin.wearable.services.wearablesensor.SessionHandle;
import com.tellalin.wearable.services.wearablesensor.WearableSensorService;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Receives callbacks from the wearable sensor service, the device-information service and the
 * focus controller, and the BmapMessage results, turning each into cached state plus listener
 * events.
 */
class BoseWearableDevice implements
        DeviceMarker,
        WearableSensorService.Listener,
        DeviceInformationService.Listener,
        FocusController.FocusListener,
        BmapMessage {

    /**
     * Delay in milliseconds for Handler.postDelayed, so 25000 gives one PING about every 25
     * seconds.
     */
    private static final long PING_INTERVAL = 25000;

    /**
     * Holds the UUIDs of the identification service and the wearable service; building it from a
     * list through a HashSet means a repeated UUID would be stored once.
     */
    private static final Set<UUID> REQUIRED_SERVICES =
            new HashSet<>(
                    Arrays.asList(
                            DeviceInformationService.IDENTIFICATION.identifier(),
                            WEARABLE_SERVICE.identifier()));

    /**
     * Package-visible shared callback instance; the anonymous subclass overrides nothing, so every
     * method keeps the DeviceCallback default.
     */
    static final DeviceCallback IDENTIFICATION =
            new DeviceCallback() {
            };

    private final String mDeviceName;
    private final DeviceInformationService mDeviceInformationService;
    private final WearableService mWearableService;
    private final FocusController mFocusService;

    private final WearableBleService mBmapService;

    /**
     * Fan-out point for device events; every forwarded callback below goes through this single
     * composite.
     */
    private final CompositeDeviceListener mDeviceListener =
            new CompositeDeviceListener();

    /**
     * Receives the results of the challenge, ECDHE public key and rotating public key operations,
     * whether they come from the device or from a no-focus failure.
     */
    private final AuthenticatorListeners mAuthListeners =
            new AuthenticatorListeners();

    /**
     * Each cached value starts as a NONE or EMPTY sentinel so the getters never return null;
     * validateIntents compares against these sentinels by identity to tell whether real data has
     * arrived.
     */
    private DeviceInformation mDeviceInformation = DeviceInformation.EMPTY;
    private SensorStatus mWearableDeviceInformation = SensorStatus.NONE;
    private SensorCapabilities mSensorInformation = SensorCapabilities.NONE;
    private SensorControlSink mSensorConfiguration = SensorControlSink.NONE;
    private SensorWriteTarget mGestureConfiguration =
            SensorWriteTarget.NONE;
    private DeviceInfo mDeviceProperties = DeviceInfo.EMPTY;
    /**
     * Starts false and changes only in onWearableDeviceInformationUpdated when the reported
     * availability flips.
     */
    private boolean mSuspended;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the pinger runs
     * on that thread and construction needs a thread that has a Looper.
     */
    private final Handler mHandler = new Handler();

    /**
     * Reposts itself after each PING, so one post from startPing becomes an endless chain that
     * only removeCallbacks in stopPing ends.
     */
    private final Runnable mPinger =
            new Runnable() {
                @Override
                public void run() {
                    mWearableService.requestData(PING);
                    mHandler.postDelayed(this, PING_INTERVAL);
                }
            };

    /**
     * Only stores the collaborators; no listener is registered here, so no callbacks arrive before
     * init runs.
     */
    BoseWearableDevice(
            @NonNull DeviceInformationService deviceInformationService,
            @NonNull WearableService wearableService,
            @NonNull FocusController focusService,
            @NonNull WearableBleService bmapService,
            @NonNull String name) {
        mDeviceName = name;
        mDeviceInformationService = deviceInformationService;
        mWearableService = wearableService;
        mFocusService = focusService;
        mBmapService = bmapService;
    }

    /**
     * Schedules pinging only when the current sensor status has a session handle whose id equals
     * 16420; otherwise nothing is posted. The first PING is sent after a full interval, not at
     * once.
     */
    private void startPing() {
        @Nullable
        SessionHandle sessionHandle = mWearableDeviceInformation.getSessionHandle();

        if (sessionHandle != null) {
            if (sessionHandle.id() == 16420) {
                mHandler.postDelayed(mPinger, PING_INTERVAL);
            }
        }
    }

    private void stopPing() {
        // removeCallbacks drops every pending post of mPinger, so this ends the chain even if
        // startPing was called more than once.
        mHandler.removeCallbacks(mPinger);
    }

    @Override
    public void addListener(@NonNull DeviceListener listener) {
        mDeviceListener.addListener(listener);
    }

    @Override
    public void addProductAuthenticatorListener(
            @NonNull ChallengeListener listener) {
        mAuthListeners.addListener(listener);
    }

    @Override
    public Task<Void> bondingModeReady(CancellationToken cancel) {
        mWearableService.bondingModeReady(cancel);
        throw null;
    }

    @Override
    public Task<Set<Object>> bondingState(CancellationToken cancel) {
        final TaskCompletionSource<Set<Object>> tcs = new TaskCompletionSource<>(cancel);
        mWearableService.listener(new WearableServiceListener() {
        });
        throw null;
    }

    /**
     * Focus-gated like the other write commands: without focus the failure goes through
     * onChallenge to the auth listeners, so a caller listening there sees both outcomes.
     */
    @Override
    public void challenge(String mCommand, String challengeArgs) {
        if (hasFocus()) {
            debug(LogTag.SERVICE, "Challenge");
            mBmapService.writeCommand(mCommand, challengeArgs);
            throw null;
        } else {
            onChallenge(Result.failure(BoseWearableException.noFocus()));
        }
    }

    /**
     * Without focus the failure goes to onAnr, whose failure branch only logs, so
     * mDeviceProperties stays as it was.
     */
    @Override
    public void changeAnr(@NonNull NoiseLevel level) {
        if (hasFocus()) {
            debug(LogTag.SERVICE, "Changing ANR to " + level);
            mBmapService.writeNoiseLevel(level);
            throw null;
        } else {
            onAnr(Result.failure(BoseWearableException.noFocus()));
        }

    }

    /**
     * The source value is what gets logged; without focus the failure reaches onCnc, which only
     * logs and leaves the cached properties alone.
     */
    @Override
    public void changeCnc(int source, boolean enabled) {
        if (hasFocus()) {
            debug(LogTag.SERVICE, "Changing CNC to " + source);
            mBmapService.enableNotifications(source, enabled);
            throw null;
        } else {
            onCnc(Result.failure(BoseWearableException.noFocus()));
        }
    }

    @Override
    public void changeGestureConfiguration(
            @NonNull SensorWriteTarget config) {
        if (hasFocus()) {
            debug(LogTag.SERVICE,
                    "Writing gesture configuration " + config
                            .toString());
            mWearableService.write(config);
            throw null;
        } else {
            onGestureConfigurationError(
                    BoseWearableException.noFocus());
        }
    }

    /**
     * Without focus the failure goes to onProductName, which logs it and keeps the cached
     * description.
     */
    @Override
    public void changeName(String name) {
        if (hasFocus()) {
            debug(LogTag.SERVICE, "Changing product name to " + name);
            mBmapService.writeText(name);
            throw null;
        } else {
            onProductName(Result.failure(BoseWearableException.noFocus()));
        }
    }

    /**
     * Without focus the error goes through onSensorConfigurationError, which reports it with
     * onError, not onFatalError as on the gesture path.
     */
    @Override
    public void changeSensorConfiguration(
            @NonNull SensorControlSink config) {
        if (hasFocus()) {
            debug(LogTag.SERVICE,
                    "Writing sensor configuration " + config
                            .toString());
            mWearableService.write(config);
            throw null;
        } else {
            onSensorConfigurationError(
                    BoseWearableException.noFocus());
        }
    }

    @Override
    @NonNull
    public DeviceInformation deviceInformation() {
        return mDeviceInformation;
    }

    @NonNull
    @Override
    public DeviceInfo deviceProperties() {
        return mDeviceProperties;
    }

    /**
     * Focus-gated; without focus the failure is passed to the auth listeners through
     * onEcdhePublicKey.
     */
    @Override
    public void ecdhePublicKey(String mCommand, String ecdhePublicKey) {
        if (hasFocus()) {
            debug(LogTag.SERVICE, "Setting ECDHE public key");
            mBmapService.readValue(mCommand, ecdhePublicKey);
            throw null;
        } else {
            onEcdhePublicKey(Result.failure(BoseWearableException.noFocus()));
        }
    }

    /**
     * Gaining focus is reported to listeners as a session start, the same event as a successful
     * focus request.
     */
    @Override
    public void focusGained() {
        debug(LogTag.SERVICE, "Focus gained");
        mDeviceListener.onSessionStarted();
    }

    /**
     * Losing focus is reported to listeners as a disconnect, although no link is closed here.
     */
    @Override
    public void focusLost() {
        debug(LogTag.SERVICE, "Focus lost");
        mDeviceListener.onDisconnected();
    }

    /**
     * A failed focus request is reported as a warning, not an error.
     */
    @Override
    public void focusRequestFailed(@NonNull BoseWearableException error) {
        mDeviceListener.onWarning(error);
    }

    @Override
    public void focusRequestSucceeded() {
        mDeviceListener.onSessionStarted();
    }

    @NonNull
    @Override
    public SensorWriteTarget gestureConfiguration() {
        return mGestureConfiguration;
    }

    /**
     * Asks the focus controller each time instead of caching, so each forwarding check reflects
     * the focus state at that moment.
     */
    @Override
    public boolean hasFocus() {
        return mFocusService.hasFocus();
    }

    @Override
    public void onGestureInformation(GestureInformation gestureInformation) {

    }

    @NonNull
    @Override
    public Task<Object> init(@NonNull final CancellationToken cancel) {
        return mDeviceInformationService
                .requestData(cancel)
                .onSuccessTask(
                        new SuccessContinuation<DeviceInformation, Void>() {
                            @NonNull
                            @Override
                            public Task<Void> then(@NonNull DeviceInformation info) {
                                // Registering here, not in the constructor, means
                                // device-information updates are only received after a first read
                                // has succeeded.
                                mDeviceInformationService.listener(
                                        BoseWearableDevice.this);
                                mDeviceInformation = info;
                                // The focus request shares the caller's token, so cancelling init
                                // also cancels the focus wait.
                                return new FocusRequest(mFocusService).execute(cancel);
                            }
                        })
                .onSuccessTask(
                        new SuccessContinuation<Void, CancellableRequest>() {
                            @NonNull
                            @Override
                            public Task<CancellableRequest> then(@NonNull Void command) {
                                // The focus listener is added only after the focus request has
                                // succeeded, so focusGained, focusLost and the request callbacks
                                // start reaching this object from here on.
                                mFocusService.addListener(BoseWearableDevice.this);
                                return new CancellableRequest(mWearableService)
                                        .cancel(cancel);
                            }
                        })
                .onSuccessTask(
                        new SuccessContinuation<CancellableRequest, DeviceInfo>() {
                            @NonNull
                            @Override
                            public Task<DeviceInfo> then(@NonNull CancellableRequest command) {
                                // Sensor-service callbacks such as onSensorData start only at this
                                // step, after focus has been obtained.
                                mWearableService.listener(BoseWearableDevice.this);
                                throw null;
                            }
                        })
                .onSuccessTask(
                        new SuccessContinuation<DeviceInfo, Object>() {
                            @NonNull
                            @Override
                            public Task<Object> then(@NonNull DeviceInfo command) {
                                mBmapService.writeBmapMessage(BoseWearableDevice.this);
                                throw null;
                            }
                        });
    }

    @NonNull
    @Override
    public String name() {
        return mDeviceName;
    }

    /**
     * Each property callback follows the same pattern: on success it copies the current properties
     * into a builder, changes one field, rebuilds and replaces the cache, then notifies listeners
     * only with focus; on failure it only logs. Here bit 18 of the function-block set decides the
     * enabled flag: if bit 18 is set, setEnabled(true), otherwise false.
     */
    @Override
    public void onAllFunctionBlocks(@NonNull Result<BitSet> result) {
        if (result.isSuccess()) {
            BitSet functionBlocks = result.getValue();
            debug(LogTag.SERVICE,
                    "Received all function blocks: " +
                            BleBytes.toHex(functionBlocks.toByteArray()));
            // Seeding the builder from the current properties keeps the fields set by the other
            // callbacks; building from scratch would wipe them.
            SessionConfig.Builder config =
                    new SessionConfig.Builder(mDeviceProperties);
            config.setEnabled(functionBlocks.get(18));
            mDeviceProperties = config.build();
            // The cache is updated even without focus, so deviceProperties() stays current and
            // only the listener event is skipped.
            if (hasFocus()) {
                mDeviceListener.onDeviceInfo(mDeviceProperties);
            }
        } else {
            error(LogTag.SERVICE,
                    "All function block reading failed " + result.getError().getMessage());
        }
    }

    /**
     * The received ANR settings are stored through setParams; on failure the earlier value stays
     * in place.
     */
    @Override
    public void onAnr(@NonNull Result<BmapSettings> result) {
        if (result.isSuccess()) {
            BmapSettings anrLevel = result.getValue();
            debug(LogTag.SERVICE, "Received ANR: " + anrLevel);
            SessionConfig.Builder config =
                    new SessionConfig.Builder(mDeviceProperties);
            config.setParams(anrLevel);
            mDeviceProperties = config.build();
            if (hasFocus()) {
                mDeviceListener.onDeviceInfo(mDeviceProperties);
            }
        } else {
            error(LogTag.SERVICE,
                    "ANR reading failed " + result.getError().getMessage());
        }
    }

    /**
     * The battery level is stored through setPriority, leaving the other properties as they were.
     */
    @Override
    public void onBatteryLevel(@NonNull Result<Integer> result) {
        if (result.isSuccess()) {
            int batteryLevel = result.getValue();
            debug(LogTag.SERVICE, "Received Battery level: " + batteryLevel);
            SessionConfig.Builder config =
                    new SessionConfig.Builder(mDeviceProperties);
            config.setPriority(batteryLevel);
            mDeviceProperties = config.build();
            if (hasFocus()) {
                mDeviceListener.onDeviceInfo(mDeviceProperties);
            }
        } else {
            error(LogTag.SERVICE,
                    "Battery level reading failed " + result.getError().getMessage());
        }
    }

    /**
     * The BMAP version string is stored through setName.
     */
    @Override
    public void onBmapVersion(@NonNull Result<String> result) {
        if (result.isSuccess()) {
            String bmapVersion = result.getValue();
            debug(LogTag.SERVICE, "Received BMAP version: " + bmapVersion);
            SessionConfig.Builder config =
                    new SessionConfig.Builder(mDeviceProperties);
            config.setName(bmapVersion);
            mDeviceProperties = config.build();
            if (hasFocus()) {
                mDeviceListener.onDeviceInfo(mDeviceProperties);
            }
        } else {
            error(LogTag.SERVICE,
                    "BMAP version reading failed " + result.getError().getMessage());
        }
    }

    /**
     * Forwards every challenge result, success or failure, to the auth listeners without any focus
     * check.
     */
    @Override
    public void onChallenge(@NonNull Result<Object> result) {
        mAuthListeners.onChallenge(result);
    }

    /**
     * The received CNC level is stored through setSource.
     */
    @Override
    public void onCnc(@NonNull Result<CncLevel> result) {
        if (result.isSuccess()) {
            CncLevel cncLevel = result.getValue();
            debug(LogTag.SERVICE, "Received CNC: " + cncLevel);
            SessionConfig.Builder config =
                    new SessionConfig.Builder(mDeviceProperties);
            config.setSource(cncLevel);
            mDeviceProperties = config.build();
            if (hasFocus()) {
                mDeviceListener.onDeviceInfo(mDeviceProperties);
            }
        } else {
            error(LogTag.SERVICE,
                    "CNC reading failed " + result.getError().getMessage());
        }
    }

    @Override
    public void onProductIrk(@NonNull Result<Object> result) {

    }

    /**
     * Replaces the cache whatever the focus state; listeners hear of it only with focus, so a
     * change made without focus is seen only through deviceInformation().
     */
    @Override
    public void onDeviceInformationUpdated(DeviceInformation deviceInformation) {
        mDeviceInformation = deviceInformation;
        if (hasFocus()) {
            mDeviceListener.onDeviceInformation(deviceInformation);
        }
    }

    @Override
    public void onEcdhePublicKey(@NonNull Result<Void> result) {
        mAuthListeners.onEcdhePublicKey(result);
    }

    /**
     * Caches the new gesture configuration before the focus check, so gestureConfiguration()
     * returns it even if listeners were not told.
     */
    @Override
    public void onGestureConfiguration(@NonNull SensorWriteTarget config) {
        debug(LogTag.SERVICE, "Received gesture configuration " + config.toString());
        mGestureConfiguration = config;
        if (hasFocus()) {
            mDeviceListener.onSensorWriteTarget(config);
        }
    }

    /**
     * Leaves mGestureConfiguration untouched; the cache changes only when onGestureConfiguration
     * delivers a value.
     */
    @Override
    public void onGestureConfigurationChanged(
            @NonNull SensorWriteTarget config) {
        debug(LogTag.SERVICE,
                "Gesture configuration successfully changed: " + config
                        .toString());
        if (hasFocus()) {
            mDeviceListener.onSensorWriteTargetLost(config);
        }
    }

    /**
     * Reported to all listeners as fatal whatever the focus state.
     */
    @Override
    public void onGestureConfigurationError(@NonNull BoseWearableException error) {
        error(LogTag.SERVICE, "Received gesture configuration error: " + error);
        mDeviceListener.onFatalError(error);
    }

    /**
     * Gesture events arriving without focus are dropped, not buffered for later delivery.
     */
    @Override
    public void onGestureData(@NonNull IntentMarker intent) {
        debug(LogTag.SERVICE, "Received gesture data " + intent.toString());
        if (hasFocus()) {
            mDeviceListener.onIntentMarker(intent);
        }
    }

    /**
     * The GUID is stored through setTag.
     */
    @Override
    public void onGuid(@NonNull Result<String> result) {
        if (result.isSuccess()) {
            String guid = result.getValue();
            debug(LogTag.SERVICE, "Received GUID: " + guid);
            SessionConfig.Builder config =
                    new SessionConfig.Builder(mDeviceProperties);
            config.setTag(guid);
            mDeviceProperties = config.build();
            if (hasFocus()) {
                mDeviceListener.onDeviceInfo(mDeviceProperties);
            }
        } else {
            error(LogTag.SERVICE,
                    "GUID reading failed " + result.getError().getMessage());
        }
    }

    /**
     * The product name is stored through setDescription.
     */
    @Override
    public void onProductName(@NonNull Result<String> result) {
        if (result.isSuccess()) {
            String productName = result.getValue();
            debug(LogTag.SERVICE, "Received Product Name: " + productName);
            SessionConfig.Builder config =
                    new SessionConfig.Builder(mDeviceProperties);
            config.setDescription(productName);
            mDeviceProperties = config.build();
            if (hasFocus()) {
                mDeviceListener.onDeviceInfo(mDeviceProperties);
            }
        } else {
            error(LogTag.SERVICE,
                    "Product name reading failed " + result.getError().getMessage());
        }
    }

    /**
     * Forwards the result to the auth listeners without a focus check, like the other key-exchange
     * callbacks.
     */
    @Override
    public void onRotatingPublicKey(@NonNull Result<Void> result) {
        mAuthListeners.onRotatingPublicKey(result);
    }

    /**
     * Updates the cache first and then forwards the cached value, which is the same object as the
     * argument.
     */
    @Override
    public void onSensorConfiguration(
            @NonNull SensorControlSink config) {
        debug(LogTag.SERVICE,
                "Received sensor configuration: " + config.toString());
        mSensorConfiguration = config;
        if (hasFocus()) {
            mDeviceListener.onSensorControlSink(mSensorConfiguration);
        }
    }

    /**
     * Passes the cached mSensorConfiguration, not the argument, to listeners; the cache itself is
     * only replaced by onSensorConfiguration.
     */
    @Override
    public void onSensorConfigurationChanged(
            @NonNull SensorControlSink config) {
        debug(LogTag.SERVICE,
                "Sensor configuration successfully changed: " + config
                        .toString());
        if (hasFocus()) {
            mDeviceListener.onSensorControlSinkLost(
                    mSensorConfiguration);
        }
    }

    /**
     * Delivered to listeners whatever the focus state.
     */
    @Override
    public void onSensorConfigurationError(
            @NonNull BoseWearableException error) {
        error(LogTag.SERVICE,
                "Received sensor configuration error: " + error);
        mDeviceListener.onError(error);
    }

    /**
     * Sensor samples are forwarded only with focus and dropped otherwise.
     */
    @Override
    public void onSensorData(@NonNull IntentTag intent) {
        if (hasFocus()) {
            mDeviceListener.onIntentTag(intent);
        }
    }


    /**
     * Replaces the cache used by validateIntents; once this has run, the NONE check there no
     * longer fails on the sensor side.
     */
    @Override
    public void onSensorInformationUpdated(
            @NonNull SensorCapabilities sensorInformation) {
        mSensorInformation = sensorInformation;
        if (hasFocus()) {
            mDeviceListener.onSensorCapabilities(sensorInformation);
        }
    }

    /**
     * Caches the status and forwards it, then reports suspension only on a change. Example:
     * mSuspended is false and an update says unavailable, so mSuspended becomes true and
     * onSensorUnavailable gets the reason; a second unavailable update changes nothing; a later
     * available update sets false and calls onWarning().
     */
    @Override
    public void onWearableDeviceInformationUpdated(@NonNull SensorStatus info) {
        mWearableDeviceInformation = info;
        if (hasFocus()) {
            mDeviceListener.onSensorStatus(info);
        }
        SensorAvailability availability = info.getAvailability();
        boolean suspended = !availability.isAvailable();
        // mSuspended changes even without focus, so a change that happens while unfocused is never
        // reported later.
        if (suspended != mSuspended) {
            mSuspended = suspended;
            if (hasFocus()) {
                if (mSuspended) {
                    mDeviceListener.onSensorUnavailable(
                            availability.getUnavailableReason());
                } else {
                    mDeviceListener.onWarning();
                }
            }
        }
    }

    @Override
    public void refreshDeviceInformation() {
        // The token comes from a new source that nothing keeps, so this request cannot be
        // cancelled, and the returned task is discarded.
        mDeviceInformationService.requestData(new CancellationTokenSource().getToken());
    }

    @Override
    public void refreshDeviceProperties() {
        mBmapService.disconnect();
        throw null;
    }

    @Override
    public void refreshGestureConfiguration() {
        // Only sends the request; the result is not returned here.
        mWearableService.requestData(GESTURE_CONFIGURATION);
    }

    @Override
    public void refreshSensorConfiguration() {
        mWearableService.requestData(SENSOR_CONFIGURATION);
    }

    @Override
    public void refreshSensorInformation() {
        mWearableService.requestData(SENSOR_INFORMATION);
    }

    @Override
    public void refreshWearableDeviceInformation() {
        mWearableService.requestData(WEARABLE_DEVICE_INFORMATION);
    }

    /**
     * Returns whatever the composite reports for the removal.
     */
    @Override
    public boolean removeListener(@NonNull DeviceListener listener) {
        return mDeviceListener.removeListener(listener);
    }

    @Override
    public boolean removeProductAuthenticatorListener(
            @NonNull ChallengeListener listener) {
        return mAuthListeners.removeListener(listener);
    }

    @Override
    public void requestFocus() {
        // The outcome is not returned here; this object handles focus callbacks only after init
        // has added it as a focus listener.
        mFocusService.requestFocus();
    }

    /**
     * Focus-gated; without focus the failure reaches the auth listeners through
     * onRotatingPublicKey.
     */
    @Override
    public void rotatingPublicKey(@NonNull String mCommand, @NonNull String arg, @NonNull String publicKey){
        if (hasFocus()) {
            debug(LogTag.SERVICE, "Setting rotating public key");
            mBmapService.writeCommandWithArgs(mCommand, arg, publicKey);
            throw null;
        } else {
            onRotatingPublicKey(Result.failure(BoseWearableException.noFocus()));
        }
    }


    @NonNull
    @Override
    public SensorControlSink sensorConfiguration() {
        return mSensorConfiguration;
    }

    @NonNull
    @Override
    public SensorCapabilities sensorInformation() {
        return mSensorInformation;
    }

    @NonNull
    @Override
    public Task<Object> stop(@NonNull CancellationToken cancel) {
        // Pinging is stopped first so no PING is sent while the wearable service is shutting down.
        stopPing();
        List<Task<?>> dropTasks = new ArrayList<>();
        mWearableService.stop(cancel);
        throw null;
    }

    @Override
    public boolean suspended() {
        // Reflects the last availability seen by onWearableDeviceInformationUpdated; false before
        // any update.
        return mSuspended;
    }

    @NonNull
    @Override
    public Result<Void> validateIntents(@NonNull SensorIntent sensorIntent,
                                        @Nullable GestureIntent gestureIntent) {
        // Both fields are read once into locals so the sentinel checks and the checkIntents call
        // use the same pair of values.
        SensorCapabilities sensorInformation = mSensorInformation;
        SensorStatus wearableDeviceInformation =
                mWearableDeviceInformation;
        // Identity comparison with the sentinels: until both onSensorInformationUpdated and
        // onWearableDeviceInformationUpdated have run, this returns missingData. Once both have,
        // the intents are checked against the capabilities and the currently enabled gestures.
        if (sensorInformation == SensorCapabilities.NONE
                || wearableDeviceInformation == SensorStatus.NONE) {
            return Result.failure(BoseWearableException.missingData());
        } else {
            return IntentChecker
                    .checkIntents(sensorIntent, sensorInformation, gestureIntent,
                            wearableDeviceInformation.getEnabledGestures());
        }
    }

    @NonNull
    @Override
    public SensorStatus wearableDeviceInformation() {
        return mWearableDeviceInformation;
    }
}
