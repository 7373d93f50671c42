/*
 * Collects the discover screen's items from AppDataManager into one BaseModel list: every hardware
 * product, or at most one channel found by key. Index-based getters read string fields from that
 * list. The constructor loads once and registers for the AppDataManager event that matches the
 * type; each event reloads the list and then calls the change listener, and setting that listener
 * to null unregisters. loadChannel works apart from this list, fetching one plan over the network
 * and returning it through callbacks.
 */
package com.torrebex.android.ui.viewmodels;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.torrebex.android.managers.AppDataManager;
import com.torrebex.android.managers.ExtrasListener;
import com.torrebex.android.model.BaseModel;
import com.torrebex.android.model.Channel;
import com.torrebex.android.model.Program;
import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.prompt.JsonFileHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The discover screens' data: the hardware products, or the channel with the given key, as
 * AppDataManager holds them; both are read again when AppDataManager announces new data.
 */
public class ChannelViewModel extends BaseViewModel {

    /**
     * Decides both what load reads and which AppDataManager event the model registers for.
     */
    public enum ChannelType {
        CHANNEL_TYPE_CHANNEL,
        CHANNEL_TYPE_HARDWARE
    }

    public interface ChannelChangeListener {
        void onChanged();
    }

    public interface ChannelDataListener {
        void onLoaded(Program program);

        void onError();
    }

    private final ChannelType channelType;
    private final String channelKey;
    /**
     * Index space of every getter: a channel model holds zero or one entry, a hardware model one
     * entry per product.
     */
    private final List<BaseModel> items = new ArrayList<>();
    private ChannelChangeListener changeListener;

    /**
     * The reload runs before the callback, so the listener sees fresh data.
     */
    private final ExtrasListener dataListener = new ExtrasListener() {
        @Override
        public void onExtrasReceived(Bundle extras) {
            load();
            if (changeListener != null) {
                changeListener.onChanged();
            }
        }
    };

    public ChannelViewModel(Activity activity, ChannelType channelType, String channelKey) {
        super(activity);
        this.channelType = channelType;
        this.channelKey = channelKey;
        load();
        // Registration happens only here; once setChangeListener(null) has unregistered, setting a
        // new listener does not register again.
        AppDataManager.getInstance().registerListener(dataListener, channelType == ChannelType.CHANNEL_TYPE_HARDWARE
                ? AppDataManager.AppDataEvent.APP_DATA_LISTENER_HARDWARE_UPDATE
                : AppDataManager.AppDataEvent.APP_DATA_LISTENER_DASHBOARD_UPDATE);
    }

    /**
     * Clears first so a reload replaces the list instead of appending; a null hardware list or an
     * unknown key leaves it empty.
     */
    private void load() {
        items.clear();
        if (channelType == ChannelType.CHANNEL_TYPE_HARDWARE) {
            List<? extends BaseModel> hardware = AppDataManager.getInstance().getHardware();
            if (hardware != null) {
                items.addAll(hardware);
            }
        } else {
            Channel channel = AppDataManager.getInstance().getChannel(channelKey);
            if (channel != null) {
                items.add(channel);
            }
        }
    }

    /** Listens while a screen shows this model; null stops listening. */
    public void setChangeListener(ChannelChangeListener listener) {
        changeListener = listener;
        if (listener == null) {
            AppDataManager.getInstance().unregisterListener(dataListener);
        }
    }

    public ChannelType getChannelType() {
        return channelType;
    }

    public int getChannelCount() {
        return items.size();
    }

    /**
     * An out-of-range index returns null, which the has methods treat as empty through
     * TextUtils.isEmpty.
     */
    private String getString(int index, String key) {
        return index >= 0 && index < items.size() ? items.get(index).getString(key) : null;
    }

    public String getTitle(int index) {
        return getString(index, "title");
    }

    public String getDescription(int index) {
        return getString(index, "description_short");
    }

    public String getDescriptionText(int index) {
        return getString(index, "description");
    }

    public String getImageTileUrl(int index) {
        return getString(index, "tile_url");
    }

    public String getProductUrl(int index) {
        return getString(index, "url");
    }

    /**
     * Only a Channel entry has tiles; hardware entries and bad indexes give an immutable empty
     * list.
     */
    public List<Channel.ChannelTile> getTiles(int index) {
        if (index >= 0 && index < items.size() && items.get(index) instanceof Channel) {
            return ((Channel) items.get(index)).getPlans();
        }
        return Collections.emptyList();
    }

    public String getFacebookPageId(int index) {
        return getString(index, "facebook_page_id");
    }

    public String getInstagramHandle(int index) {
        return getString(index, "instagram_handle");
    }

    public String getTwitterHandle(int index) {
        return getString(index, "twitter_handle");
    }

    public Boolean hasFacebookPage(int index) {
        return !TextUtils.isEmpty(getFacebookPageId(index));
    }

    public Boolean hasInstagramHandle(int index) {
        return !TextUtils.isEmpty(getInstagramHandle(index));
    }

    public Boolean hasTwitterHandle(int index) {
        return !TextUtils.isEmpty(getTwitterHandle(index));
    }

    /**
     * True when at least one of the three social fields is non-empty at that index.
     */
    public Boolean hasAnySocialHandle(int index) {
        return hasFacebookPage(index) || hasInstagramHandle(index) || hasTwitterHandle(index);
    }

    /** Fetches a channel tile's plan from the catalogue. */
    public void loadChannel(String sku, final ChannelDataListener listener) {
        // The listener must not be null, since both callbacks call it without a check. On success
        // the JSON is turned into text and parsed into the map behind a new Program; a Volley
        // error reaches the listener without its details.
        PEARAPIManager.getInstance().getPlan(sku, new PEARAPIManager.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                listener.onLoaded(new Program(JsonFileHelper.parseJsonMap(json.toString())));
            }
        }, new PEARAPIManager.ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                listener.onError();
            }
        });
    }
}
