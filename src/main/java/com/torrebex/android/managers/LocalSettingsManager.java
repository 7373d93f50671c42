/*
 * Keeps app settings in the default SharedPreferences, storing every value as a String and parsing
 * it back as int, double or boolean on read. A HashMap caches each string read or written. Audio
 * settings are separate: a StatsConfig loaded lazily from a JSON file in the private
 * "local_settings" directory, with defaults when empty, and saved plus broadcast when replaced.
 * The instance is published only when PearManager.createManagers calls setInstance and is cleared
 * on destroy, so getInstance throws before creation and after destroy.
 */
package com.torrebex.android.managers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.torrebex.android.model.StatsConfig;
import com.torrebex.android.prompt.JsonFileHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class LocalSettingsManager extends PearManager<LocalSettingsManager> {

    public static enum WorkoutType {NONE, RUNNING, CYCLING, INDOOR}

    /**
     * Set through setInstance after construction, not by the constructor.
     */
    private static LocalSettingsManager instance;

    public static LocalSettingsManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Must Initialize Manager before using getInstance()");
        }
        return instance;
    }

    private StatsConfig audioSettings;
    /**
     * Cache of raw preference strings. A key absent from it is read from preferences on demand,
     * and misses are not cached, so a repeated lookup of a missing key rereads preferences each
     * time.
     */
    private HashMap<String, String> stringCache = new HashMap<>();

    public LocalSettingsManager(Context context) {
        super(context);
        init();
    }

    private void broadcastSettingsChanged() {
        // Sent with Context.sendBroadcast, a system-wide broadcast, not through the
        // LocalBroadcastManager the other events use.
        Intent intent = new Intent("com.torrebex.android.managers.LocalSettingsManager.AUDIO_SETTINGS_CHANGED");
        getContext().sendBroadcast(intent);
    }

    private String readPreference(String key) {
        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        // Returns null for an absent key; a non-String value stored under the key makes getString
        // throw ClassCastException.
        return sharedPrefs.getString(key, null);
    }

    private StatsConfig loadAudioSettings() {
        File filesDirectory = getContext().getDir("local_settings", Context.MODE_PRIVATE);
        File audioSettingsFile = new File(filesDirectory, "audio_settings");
        Map<String, Object> parsedData = JsonFileHelper.readJsonMap(audioSettingsFile);

        // A null result and an empty map both fall back to StatsConfig.buildDefault().
        if (parsedData == null || parsedData.size() == 0) {
            parsedData = StatsConfig.buildDefault();
        }

        return new StatsConfig(parsedData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    protected void onLaunch() {
        super.onLaunch();
    }

    public StatsConfig getAudioSettings() {
        // Loaded on the first call and reused afterwards; the file is not reread.
        if (this.audioSettings == null) {
            this.audioSettings = loadAudioSettings();
        }

        return this.audioSettings;
    }

    public boolean isTrxMigrationPending() {
        // Pending means a token is stored and the completion flag is 0 or unset, e.g. a token with
        // trx_migration_complete = 1 is not pending.
        return getString("trx_migration_token") != null && getInt("trx_migration_complete", 0).intValue() == 0;
    }

    public void completeTrxMigration() {
        // Writing the flag only while pending means no completion flag is stored when there is no
        // token.
        if (isTrxMigrationPending()) {
            setInt("trx_migration_complete", 1);
        }
    }

    @Override
    protected void setInstance(final LocalSettingsManager i) {
        instance = i;
    }

    public Integer getInt(String key, int defaultValue) {
        if (stringCache.containsKey(key)) {
            // parseInt throws NumberFormatException if the stored string is not an integer, e.g.
            // "1.5" written by setDouble under the same key.
            return Integer.parseInt(stringCache.get(key));
        }

        final String value = readPreference(key);
        if (value != null) {
            stringCache.put(key, value);
            return Integer.parseInt(value);
        }

        return defaultValue;
    }

    public void setBoolean(String key, Boolean value) {
        if (key == null) {
            return;
        }

        if (value != null) {
            // Preferences are written first, then the cache, so later reads in this instance skip
            // the preference lookup.
            writePreference(key, value.toString());
            stringCache.put(key, value.toString());
        } else {
            // A null value deletes the key instead of storing the text "null".
            remove(key);
        }
    }

    public void remove(String key) {
        if (key == null) {
            return;
        }

        // SharedPreferences treats putString with a null value as removing the key.
        writePreference(key, null);
        stringCache.remove(key);
    }

    private void writePreference(String key, String value) {
        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        final SharedPreferences.Editor prefEditor = sharedPrefs.edit();

        prefEditor.putString(key, value);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // reporting no failure.
        prefEditor.apply();
    }

    public Double getDouble(String key, double defaultValue) {
        if (stringCache.containsKey(key)) {
            return Double.parseDouble(stringCache.get(key));
        }

        final String value = readPreference(key);

        if (value != null) {
            stringCache.put(key, value);
            return Double.parseDouble(value);
        }

        return defaultValue;
    }

    private void saveAudioSettings(final StatsConfig cfg) {
        File filesDirectory = getContext().getDir("local_settings", Context.MODE_PRIVATE);
        File audioSettingsFile = new File(filesDirectory, "audio_settings");
        JsonFileHelper.writeJson(audioSettingsFile, cfg.getAttributes());
    }

    public Boolean getBoolean(String key, Boolean defaultValue) {
        if (stringCache.containsKey(key)) {
            // parseBoolean never throws: anything but a case-insensitive "true" reads as false,
            // e.g. "1" gives false.
            return Boolean.parseBoolean(stringCache.get(key));
        }

        final String value = readPreference(key);

        if (value != null) {
            stringCache.put(key, value);
            return Boolean.parseBoolean(value);
        }

        return defaultValue;
    }

    public String getString(String key) {
        if (stringCache.containsKey(key)) {
            return stringCache.get(key);
        }

        final String value = readPreference(key);

        if (value != null) {
            stringCache.put(key, value);
        }

        // Returns null for an absent key; there is no default parameter.
        return value;
    }

    public void setString(String key, String value) {
        if (key == null) {
            return;
        }

        if (value != null) {
            writePreference(key, value);
            stringCache.put(key, value);
        } else {
            remove(key);
        }
    }

    public void setInt(String key, Integer value) {
        if (key == null) {
            return;
        }

        if (value != null) {
            writePreference(key, value.toString());
            stringCache.put(key, value.toString());
        } else {
            remove(key);
        }
    }

    public void setDouble(String key, Double value) {
        if (key == null) {
            return;
        }

        if (value != null) {
            writePreference(key, value.toString());
            stringCache.put(key, value.toString());
        } else {
            remove(key);
        }
    }

    public void setAudioSettings(final StatsConfig c) {
        this.audioSettings = c;

        // The field is replaced before the save, and the broadcast follows the save, so receivers
        // that call getAudioSettings see the new object.
        this.saveAudioSettings(c);

        this.broadcastSettingsChanged();
    }

    public Integer getFreeFormatCount(boolean hrm, boolean gps) {
        // A missing value and a non-numeric one both give 0.
        Integer countValue = 0;
        String countStr = getString(freeFormatKey(hrm, gps));

        if (countStr != null) {
            try {
                countValue = Integer.parseInt(countStr);
            } catch (NumberFormatException nfe) {

            }
        }

        return countValue;
    }

    public void setFreeFormatCount(Integer countValue, boolean hrm, boolean gps) {
        // Stored as a string that getFreeFormatCount parses back; countValue must not be null.
        setString(freeFormatKey(hrm, gps), countValue.toString());
    }

    private String freeFormatKey(boolean hrm, boolean gps) {
        String key;

        // Each of the four hrm/gps combinations has its own counter key, e.g. hrm true and gps
        // false selects the HRM-only key.
        if (hrm && gps) {
            key = "freeFormatWorkoutHRMGPSOnCount";
        } else if (hrm) {
            key = "freeFormatWorkoutHRMOnCount";
        } else if (gps) {
            key = "freeFormatWorkoutGPSOnCount";
        } else {
            key = "freeFormatWorkoutNoneOnCount";
        }

        return key;
    }

    private void init() {
    }
}
