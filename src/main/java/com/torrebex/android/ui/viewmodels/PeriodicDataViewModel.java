/*
 * Backs a screen for periodic audio data: a list of data types that can each be switched on or
 * off, plus a frequency in minutes. The frequency starts from the stored audio settings, and every
 * change also rebuilds its display text. Saving copies the stored audio settings, replaces one key
 * with the type and enabled pairs, writes the frequency, stores the result, and then refreshes
 * connected heart rate gear devices that report ready. DataTypeItem pairs each type key with the
 * string resource for its label.
 */
package com.torrebex.android.ui.viewmodels;

import android.content.Context;

import com.torrebex.android.managers.AccountManager;
import com.torrebex.android.managers.LocalSettingsManager;
import com.torrebex.android.model.BaseModel;
import com.torrebex.android.model.StatsConfig;
import com.torrebex.android.pear.util.DistanceUnit;
import com.torrebex.android.sensors.SensorDevice;
import com.torrebex.android.sensors.SensorDeviceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import member.android.trxshop.R;

public class PeriodicDataViewModel extends BaseViewModel {
    /**
     * The list passed in is kept as the same object, so changes made through getItem and
     * setEnabled land in the caller's list and are what saveFrequencySettings writes.
     */
    private ArrayList<DataTypeItem> dataTypeItems;
    private int frequency;
    private String frequencyText;

    public PeriodicDataViewModel(Context context, ArrayList<DataTypeItem> initialItems) {
        super(context);
        dataTypeItems = initialItems;
        // Goes through setFrequency so that the frequency text is built at the same time.
        setFrequency(LocalSettingsManager.getInstance().getAudioSettings().getInt("periodic_frequency"));
    }

    /**
     * The key names the entry that receives the list; whatever it held before is replaced, and
     * every other entry is carried over unchanged.
     */
    public void saveFrequencySettings(String key) {

        BaseModel settings = LocalSettingsManager.getInstance().getAudioSettings();
        Map modelMap = settings.getAttributes();

        // Copying into a TreeMap leaves the loaded attribute map untouched and gives the new
        // settings sorted keys.
        TreeMap<String, Object> settingsMap = new TreeMap<String, Object>(modelMap);
        ArrayList dataTypesMaps = new ArrayList();
        for (DataTypeItem item : dataTypeItems) {
            TreeMap<String, Object> dataTypeSettings = new TreeMap<String, Object>();
            dataTypeSettings.put("data_type", item.getDataType());
            dataTypeSettings.put("enabled", item.getEnabled());
            // Each item becomes one map such as {data_type=splits, enabled=true}, added in list
            // order.
            dataTypesMaps.add(dataTypeSettings);
        }
        settingsMap.put(key, dataTypesMaps);
        StatsConfig config = new StatsConfig(settingsMap);
        // This is set after the map is built, so it overrides any periodic_frequency value copied
        // over from the old settings.
        config.setAttribute("periodic_frequency", getFrequency());
        LocalSettingsManager.getInstance().setAudioSettings(config);

        // Only devices that offer the heart rate service are fetched; of those, only ones with a
        // GEAR connection that also report ready get refreshed.
        List<SensorDevice> gearDevices = SensorDeviceManager.getInstance().getDevicesByService(new SensorDevice.ServiceType[]{SensorDevice.ServiceType.SERVICE_TYPE_HEART_RATE});

        for (SensorDevice device : gearDevices) {
            if (device.getConnectionType() == SensorDevice.ConnectionType.GEAR && device.isReady()) {
                device.refresh();
            }

        }
    }

    public DataTypeItem getItem(int position) {
        // Returns null for any index outside 0 to size minus 1 instead of throwing.
        return (position < dataTypeItems.size() && position >= 0) ? dataTypeItems.get(position) : null;
    }

    public Boolean isItemEnabled(int position) {
        Boolean result = false;
        // An index at or past the end gives false.
        if (position < dataTypeItems.size()) {
            result = dataTypeItems.get(position).getEnabled();
        }
        return result;
    }

    public void setFrequencyText(String frequencyStr) {
        // A value of 5 gives "5 minutes"; the unit word is written in the code, not taken from
        // resources.
        this.frequencyText = String.format("%s minutes", frequencyStr);
        notifyPropertyChanged(15);
    }

    public void setFrequency(int value) {
        this.frequency = value;
        setFrequencyText(String.valueOf(value));
    }

    public String getFrequencyText() {
        return frequencyText;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getItemCount() {
        return dataTypeItems.size();
    }

    public String getItemLabel(int position) {
        // Resolves the item's resource id through the context, and any position past the end gives
        // null.
        return (position < dataTypeItems.size()) ? getContext().getString(dataTypeItems.get(position).getLabelResId()) : null;
    }

    public static class DataTypeItem {
        private String dataType;
        private int labelResId;
        private Boolean enabled;


        public DataTypeItem(String dataType, Boolean isEnabled, Context context) {
            this.dataType = dataType;
            // The label is chosen once, at construction, so for splits it follows the account's
            // distance unit as it was at that moment.
            this.labelResId = labelResIdFor(dataType, context);
            this.enabled = isEnabled;
        }

        /**
         * Matches the type key without regard to case, so "TOTAL_TIME" gets the time label, and it
         * returns 0 when no key matches.
         */
        public int labelResIdFor(String datatype, Context context) {
            int result = 0;

            if (datatype.equalsIgnoreCase("total_time")) {
                result = R.string.time;
            } else if (datatype.equalsIgnoreCase("total_distance")) {
                result = R.string.distance;
            } else if (datatype.equalsIgnoreCase("current_heart_rate")) {
                result = R.string.heart_rate;
            } else if (datatype.equalsIgnoreCase("current_pace_speed")) {
                result = R.string.pace_speed;
            } else if (datatype.equalsIgnoreCase("current_zone")) {
                result = R.string.current_zone;
            } else if (datatype.equalsIgnoreCase("target_zone")) {
                result = R.string.target_zone;
            } else if (datatype.equalsIgnoreCase("total_calories")) {
                result = R.string.calories;
            } else if (datatype.equalsIgnoreCase("avg_pace_speed")) {
                result = R.string.average_pace_speed;
            } else if (datatype.equalsIgnoreCase("splits")) {
                // A KM account gets the km_splits label and any other unit gets mile_splits.
                if (AccountManager.getInstance().getAccount().getDistanceUnit() == DistanceUnit.KM) {
                    result = R.string.km_splits;
                } else {
                    result = R.string.mile_splits;
                }
            }
            return result;
        }

        public int getLabelResId() {
            return labelResId;
        }

        public String getDataType() {
            return this.dataType;
        }

        public Boolean getEnabled() {
            return this.enabled;
        }

        public void setEnabled(Boolean value) {
            this.enabled = value;
        }
    }
}
