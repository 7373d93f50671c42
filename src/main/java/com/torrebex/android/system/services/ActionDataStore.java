/*
 * Holds one shared map of launch parameters, such as invite tokens, product and channel
 * identifiers and affiliate codes, and turns them into a pending in-app action. Callers pass raw
 * key/value maps through putAllowedValues or updateAndBroadcast. Only keys on a fixed list are
 * kept, and local receivers are told that the data changed. hasPendingAction decides whether
 * anything should happen and sets the hasTrainerInvite and hasAction flags that
 * handlePendingAction reads, so hasPendingAction must be called first.
 */
package com.torrebex.android.system.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torrebex.android.managers.ExtrasListener;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.system.intents.IntentLauncher;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONObject;

public class ActionDataStore {
    /**
     * Created lazily; getInstance also builds the value map and the key list, which the public
     * constructor leaves null.
     */
    private static ActionDataStore getInstance;

    private boolean hasTrainerInvite;
    private boolean hasAction;

    private boolean isNewInstall;
    private HashMap<String, Object> values;
    private HashSet<String> allowedKeys;

    public ActionDataStore() {}

    /**
     * Copies only the action keys that hold non-null values. The affiliate and promotion codes are
     * included here and dropped later for new installs.
     */
    private Map<String, Object> collectActionParams() {
        Map<String, Object> params = new HashMap <String, Object>();

        try {
            if (hasValue("scheduled_id")) {
                params.put("scheduled_id", values.get("scheduled_id"));
            }

            if (hasValue("sku")) {
                params.put("sku", values.get("sku"));
            }

            if (hasValue("channel")) {
                params.put("channel", values.get("channel"));
            }

            if (hasValue("coach_id")) {
                params.put("coach_id", values.get("coach_id"));
            }

            if (hasValue("pear_affiliate")) {
                params.put("pear_affiliate", values.get("pear_affiliate"));
            }

            if (hasValue("pear_promotion")) {
                params.put("pear_promotion", values.get("pear_promotion"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }

    public static ActionDataStore getInstance() {
        if (getInstance == null) {
            getInstance = new ActionDataStore();
            getInstance.setValues(new HashMap<>());

            getInstance.allowedKeys = new HashSet<>();
            getInstance.allowedKeys.add("trainer_invite_token");
            getInstance.allowedKeys.add("pear_affiliate");
            getInstance.allowedKeys.add("pear_promotion");
            getInstance.allowedKeys.add("sku");
            getInstance.allowedKeys.add("channel");
            getInstance.allowedKeys.add("coach_id");
            getInstance.allowedKeys.add("scheduled_id");
            getInstance.allowedKeys.add("pml");
            getInstance.allowedKeys.add("fcm_token");
        }

        return getInstance;
    }

    /**
     * Keys not on the list are dropped. A listed key whose value is null is stored as null, and
     * hasValue treats that as absent.
     */
    public void putAllowedValues(Map<String, Object> newValues) {
        for (String value : allowedKeys) {
            if (newValues.containsKey(value)) {
                values.put(value, newValues.get(value));
            }
        }

        // A product identifier wins over a channel. For {sku: "a", channel: "b"} both are copied,
        // then channel is removed; a channel stored earlier is also removed whenever a sku is
        // held.
        if (hasValue("sku")) {
            values.remove("channel");
        }
    }

    public void unregisterReceiver(ExtrasListener listener, Context context) {
        try {
            LocalBroadcastManager.getInstance(context)
                    .unregisterReceiver(listener.getReceiver());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject toJsonParams() {
        JSONObject params = new JSONObject();

        try {
            if (values.containsKey("pear_affiliate")) {
                params.put("pear_affiliate", values.get("pear_affiliate"));
            }

            if (values.containsKey("pear_promotion")) {
                params.put("pear_promotion", values.get("pear_promotion"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }

    /**
     * Also refreshes the hasTrainerInvite and hasAction flags. An invite token alone is enough
     * only when isNewInstall is true. Otherwise any of sku, channel, coach_id or scheduled_id
     * makes the result true. With a token but no new install, hasTrainerInvite stays true, so
     * handlePendingAction still does nothing.
     */
    public Boolean hasPendingAction() {
        hasTrainerInvite = false;
        hasTrainerInvite = hasValue("trainer_invite_token");

        if (hasTrainerInvite) {
            Logger.info("Actions", "has coach invite");
        }

        if (hasTrainerInvite && isNewInstall) {
            return true;
        }
        else {
            Logger.info("Actions", "no install");
            hasAction = false;

            if (hasValue("sku") ||
                    hasValue("channel") ||
                    hasValue("coach_id") ||
                    hasValue("scheduled_id")) {
                hasAction = true;
            }

            if (hasAction) {
                return true;
            }
        }

        return false;
    }

    /**
     * Null-valued entries count as missing, unlike the containsKey checks in the export methods.
     */
    private boolean hasValue(String key) {
        return values.get(key) != null;
    }

    /**
     * Each value is cast to String. A non-String value throws ClassCastException, which is caught,
     * so the map holds only what was put before the failure.
     */
    public Map<String, String> getStringParams() {
        Map<String, String> params = new HashMap<String, String>();

        try {
            if (values.containsKey("pear_affiliate")) {
                params.put("pear_affiliate", (String)values.get("pear_affiliate"));
            }

            if (values.containsKey("pear_promotion")) {
                params.put("pear_promotion", (String)values.get("pear_promotion"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }

    /**
     * Values are stored even with a null context; only the broadcast is skipped. The intent has no
     * extras, so receivers must read the new data back from this store.
     */
    public void updateAndBroadcast(Map<String, Object> newValues, Context context) {
        putAllowedValues(newValues);

        if (context != null) {
            Intent intent = new Intent("action_update_key");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public void registerReceiver(ExtrasListener listener, Context context) {
        try {
            IntentFilter intentFilter = new IntentFilter();

            intentFilter.addAction("action_update_key");

            LocalBroadcastManager.getInstance(context).registerReceiver(listener.getReceiver(),
                    intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Map<String, Object> getValues() {
        return values;
    }
    /**
     * Acts only after hasPendingAction has set hasAction and cleared hasTrainerInvite. For a new
     * install the launcher gets a fixed action name and no affiliate or promotion codes; otherwise
     * it chooses from the parameters.
     */
    public void handlePendingAction(Activity activity) {
        if (!hasTrainerInvite && hasAction) {
            Map<String, Object> params = collectActionParams();

            Logger.info("Actions", "handling action with " + params.toString());

            IntentLauncher launcher = new IntentLauncher(activity, true);

            String launchedKey = null;

            if (isNewInstall) {
                params.remove("pear_affiliate");
                params.remove("pear_promotion");

                launchedKey = launcher.launch("newInstall", params);
            }
            else {
                launchedKey = launcher.launch(params);
            }

            // A non-empty returned key means something was launched. The new-install flag is then
            // cleared and that key removed, so the same action does not run on the next check.
            if (!TextUtils.isEmpty(launchedKey)) {
                isNewInstall = false;
                values.remove(launchedKey);
            }
        }
    }

    private void setValues(HashMap<String, Object> values) {
        this.values = values;
    }

    public void removeValue(String key) {
        if (values.containsKey(key)) {
            values.remove(key);
        }
    }
}
