/*
 * Loads the zone profile from ZoneProfileManager into bindable fields and sends threshold changes
 * back through it. loadSettings fills the displayed threshold, the mode and five zone strings,
 * choosing run or bike data by advancedZones, and it runs again after every save attempt so the
 * fields follow the manager's profile. Setters raise data-binding change notifications, and
 * setThresholdValue also switches the mode to CUSTOM_VALUE. saveThreshold either skips the request
 * for a zero custom value or passes type and value to persistThreshold.
 */
package com.torrebex.android.ui.viewmodels;

import android.content.Context;
import android.text.Editable;

import androidx.databinding.ObservableField;

import com.torrebex.android.enginewrapper.workoutengine.Zone;
import com.torrebex.android.auth.callback.SimpleTextWatcher;
import com.torrebex.android.managers.ZoneProfileManager;
import com.torrebex.android.model.UserProfile3;
import com.torrebex.android.pear.util.MapUtil;
import com.torrebex.android.sensors.SensorDevice;
import com.torrebex.android.sensors.SensorDeviceManager;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Shows the heart-rate threshold and five zone ranges from the current UserProfile3, and saves a
 * new threshold mode or value.
 */
public class ThresholdViewModel extends BaseViewModel {

    /**
     * Text form of thresholdValue, set by setThresholdValue.
     */
    public final ObservableField<String> thresholdText = new ObservableField<>();

    public final ObservableField<String> zone1Text = new ObservableField<>();
    public final ObservableField<String> zone2Text = new ObservableField<>();
    public final ObservableField<String> zone3Text = new ObservableField<>();
    public final ObservableField<String> zone4Text = new ObservableField<>();
    public final ObservableField<String> zone5Text = new ObservableField<>();

    /**
     * Custom threshold entered or loaded; it stays 0 until set, and 0 makes saveThreshold skip the
     * request.
     */
    private int thresholdValue;
    /**
     * Threshold shown to the user, read from the run or bike zone map.
     */
    private int displayedThreshold;

    /**
     * Selects run zone data when true and bike zone data when false.
     */
    private boolean advancedZones;

    public ThresholdMode thresholdMode;

    public ThresholdViewModel(Context context) {
        super(context);

        new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (!Objects.equals(thresholdText.get(), editable.toString())) {
                    thresholdText.set(editable.toString());
                }
            }
        };

        setAdvancedZones(true);
        loadSettings();
    }

    private void loadSettings() {

        UserProfile3 profile = ZoneProfileManager.getInstance().getZoneProfile();
        // With no profile yet, every field keeps its previous value.
        if (profile == null) {
            return;
        }

        int threshold = MapUtil.getInt("threshold", isAdvancedZones() ? profile.getRunZoneMap() : profile.getBikeZoneMap());
        setDisplayedThreshold(threshold);

        Map<String, Object> runZoneMap = profile.getRunZoneMap();
        // The mode always comes from the run zone map, even when bike zones are shown.
        String type = MapUtil.getString("type", runZoneMap);

        // A null or unrecognised type leaves the mode as it was.
        if (type != null) {
            if (type.equalsIgnoreCase("default")) {
                setThresholdMode(ThresholdMode.CALCULATED_DEFAULT);
            } else if (type.equalsIgnoreCase("threshold")) {
                setThresholdMode(ThresholdMode.CUSTOM_VALUE);
                // setThresholdValue also sets thresholdText and sets CUSTOM_VALUE a second time.
                setThresholdValue(MapUtil.getInt("threshold", runZoneMap));
            } else if (type.equalsIgnoreCase("assessment")) {
                setThresholdMode(ThresholdMode.LATEST_CALIBRATION);
            }
        }

        // Zones whose id is outside 1 to 5 are ignored by applyZone.
        List<Zone> zones = isAdvancedZones() ? profile.getRunZones() : profile.getBikeZones();
        for(Zone zone : zones) {
            applyZone(zone);
        }

        // Asks each connected heart-rate device of the GEAR or Mio connection type to refresh;
        // other devices are left alone.
        List<SensorDevice> hrDevices = SensorDeviceManager.getInstance().getDevicesByService(
                new SensorDevice.ServiceType[]{SensorDevice.ServiceType.SERVICE_TYPE_HEART_RATE});
        for(SensorDevice device : hrDevices) {
            if ((device.getConnectionType() == SensorDevice.ConnectionType.GEAR || device.getConnectionType() == SensorDevice.ConnectionType.Mio) && device.isConnected()) {
                device.refresh();
            }
        }
    }

    public boolean isCalibrated() { return thresholdMode == ThresholdMode.LATEST_CALIBRATION; }

    public enum ThresholdMode {
        CALCULATED_DEFAULT,
        LATEST_CALIBRATION,
        CUSTOM_VALUE;
    }

    public int getThresholdValue() { return thresholdValue; };
    public String getZone1Text() { return zone1Text.get(); }
    public String getZone2Text() { return zone2Text.get(); }
    public String getZone3Text() { return zone3Text.get(); }
    public String getZone4Text() { return zone4Text.get(); }
    public String getZone5Text() { return zone5Text.get(); }

    public void setDisplayedThreshold(int threshold) {
        this.displayedThreshold = threshold;
        notifyPropertyChanged(225);
    }

    /**
     * Entering a value always switches the mode to CUSTOM_VALUE, even if another mode was chosen.
     */
    public void setThresholdValue(int value) {
        this.thresholdValue = value;
        thresholdText.set(String.valueOf(value));
        notifyPropertyChanged(303);
        setThresholdMode(ThresholdMode.CUSTOM_VALUE);
    }

    public void setZone1Text(String s) {
        this.zone1Text.set(s);
        notifyPropertyChanged(397);
    }

    public void setZone2Text(String s) {
        this.zone2Text.set(s);
        notifyPropertyChanged(398);
    }
    public void setZone3Text(String s) {
        this.zone3Text.set(s);
        notifyPropertyChanged(399);
    }
    public void setZone4Text(String s) {
        this.zone4Text.set(s);
        notifyPropertyChanged(400);
    }
    public void setZone5Text(String s) {
        this.zone5Text.set(s);
        notifyPropertyChanged(401);
    }

    public boolean isCalculatedDefault() { return thresholdMode == ThresholdMode.CALCULATED_DEFAULT; };
    public boolean isCustomValue() { return thresholdMode == ThresholdMode.CUSTOM_VALUE; };
    public String getDisplayedThresholdText() { return String.valueOf(displayedThreshold); }

    /**
     * Formats the range as "low - high" with Locale.ENGLISH so digits stay ASCII in every locale:
     * a zone 2 with low 120 and high 140 sets zone2Text to "120 - 140".
     */
    public void applyZone(Zone zone) {
        String s = String.format(Locale.ENGLISH,"%d - %d", zone.getLow(), zone.getHigh());
        switch(zone.getId()) {
            case 1:
                setZone1Text(s);
                break;
            case 2:
                setZone2Text(s);
                break;
            case 3:
                setZone3Text(s);
                break;
            case 4:
                setZone4Text(s);
                break;
            case 5:
                setZone5Text(s);
                break;
        }
    }

    public boolean isAdvancedZones() {
        return advancedZones;
    }

    /**
     * Changing the flag reloads everything at once, so the threshold and zones switch between run
     * and bike data.
     */
    public void setAdvancedZones(boolean advanced) {
        this.advancedZones = advanced;
        notifyPropertyChanged(224);
        loadSettings();
    }

    /**
     * Mode changes come only from loadSettings and setThresholdValue, since this setter is
     * private.
     */
    private void setThresholdMode(ThresholdMode thresholdMode) {
        this.thresholdMode = thresholdMode;
        notifyPropertyChanged(38);
        notifyPropertyChanged(228);
        notifyPropertyChanged(83);
    }

    public interface ThresholdCallback {
        void onFinished();
    }

    public interface SuccessCallback {
        void onSuccess();
    }

    /**
     * CUSTOM_VALUE sends thresholdValue with type "threshold"; the other modes send 0 with
     * "assessment" or "default". A custom value of 0 makes no request: the fields are reloaded
     * from the current profile and only callback.onFinished runs.
     */
    public void saveThreshold(ThresholdMode mode, SuccessCallback successcallback, ThresholdCallback callback) {

        int thresholdValue = 0;
        String thresholdType;
        boolean aborted = false;


        if (mode == ThresholdMode.CUSTOM_VALUE) {
            thresholdValue = this.thresholdValue;
            aborted = thresholdValue == 0;
            thresholdType = "threshold";
        } else {
            if (mode == ThresholdMode.LATEST_CALIBRATION) {
                thresholdType = "assessment";
            } else {
                thresholdType = "default";
            }
        }

        if (aborted) {
            // Don't make request. Just disregard settings and reload.
            loadSettings();
            if (callback != null) {
                callback.onFinished();
            }
        } else {
            // Device ids are always null from here.
            persistThreshold(thresholdType, thresholdValue, null, successcallback, callback);
        }
    }

    /**
     * Both outcomes reload the fields before reporting; successcallback and callback must be
     * non-null here, since neither is checked.
     */
    private void persistThreshold(String thresholdType, int thresholdValue, String deviceIds, SuccessCallback successcallback, ThresholdCallback callback) {

        ZoneProfileManager.getInstance().requestZoneProfiles(
                thresholdValue,
                thresholdType,
                deviceIds,
                new ZoneProfileManager.SuccessCallback() {
                    @Override
                    public void onSuccess() {
                        loadSettings();
                        successcallback.onSuccess();
                    }
                },
                new ZoneProfileManager.ErrorCallback() {
                    @Override
                    public void onError() {
                        loadSettings();
                        callback.onFinished();
                    }
                }
        );
    }
}
