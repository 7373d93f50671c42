/*
 * Keeps the on/off state of the audio splits event for a data-bound settings screen. The
 * constructor finds the "splits" entry in the "event_stats" list of the audio settings and copies
 * its enabled flag. persistSplitsSetting writes the current flag back as a new single-entry list
 * into a copy of those settings.
 */
package com.torrebex.android.ui.viewmodels;

import android.content.Context;

import com.torrebex.android.managers.AccountManager;
import com.torrebex.android.managers.LocalSettingsManager;
import com.torrebex.android.model.BaseModel;
import com.torrebex.android.model.StatsConfig;
import com.torrebex.android.pear.util.DistanceUnit;
import com.torrebex.android.pear.util.MapUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import member.android.trxshop.R;

public class SplitsViewModel extends BaseViewModel {

    public boolean splitsEnabled;

    public SplitsViewModel(Context context) {
        super(context);

        LocalSettingsManager lsm = LocalSettingsManager.getInstance();
        StatsConfig config = lsm.getAudioSettings();
        // The cast assumes "event_stats" holds a list of maps; with no "splits" entry,
        // splitsEnabled keeps its default of false.
        ArrayList<Object> eventStats = (ArrayList<Object>) config.getObject("event_stats");

        for (Object stat : eventStats) {
            Map<String, Object> stats = (Map<String, Object>) stat;
            String dataType = MapUtil.getString("data_type", stats);
            // Only the first entry whose data_type matches, ignoring case, is used.
            if (dataType.equalsIgnoreCase("splits")) {
                setSplitsEnabled(MapUtil.getBoolean("enabled", stats));
                break;
            }
        }

    }

    public void setSplitsEnabled(boolean enabled) {
        this.splitsEnabled = enabled;
        notifyPropertyChanged(239);
    }

    /**
     * Inserts the long name of the account's distance unit into the localised message.
     */
    public String getAudioEventMessage() {
        DistanceUnit unit = AccountManager.getInstance().getAccount().getDistanceUnit();
        return String.format(getContext().getString(R.string.settings_audio_event_message), unit.getLongName(false));
    }

    public boolean isSplitsEnabled() {
        return splitsEnabled;
    }

    public void persistSplitsSetting(String appPath) {
        BaseModel baseModel = LocalSettingsManager.getInstance().getAudioSettings();
        // Edits a copy of the stored attributes, then stores a new StatsConfig built from it.
        TreeMap<String, Object> attributes = new TreeMap<String, Object>(baseModel.getAttributes());
        List<Object> eventStats = new ArrayList<>();

        TreeMap<String, Object> splits = new TreeMap<>();
        splits.put("data_type", "splits");
        splits.put("enabled", splitsEnabled);
        eventStats.add(splits);
        // Any list already under this key is replaced, so other entries in it are dropped.
        attributes.put(appPath, eventStats);
        StatsConfig config = new StatsConfig(attributes);
        LocalSettingsManager.getInstance().setAudioSettings(config);
    }
}
