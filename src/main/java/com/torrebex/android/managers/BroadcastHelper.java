/*
 * Wraps LocalBroadcastManager so enum values can serve as in-process event names. Each event
 * becomes an action string made of the enum's toString() plus its hashCode(), built the same way
 * for a receiver's IntentFilter and for the sent Intent. Listeners supply their BroadcastReceiver
 * through ExtrasListener.getReceiver(). Events go out either queued (sendBroadcast) or delivered
 * before the call returns (sendBroadcastSync), with an optional Bundle of extras. Register,
 * unregister and send all catch exceptions and log or print them instead of throwing.
 */
package com.torrebex.android.managers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torrebex.android.pear.util.Logger;

import java.lang.ref.WeakReference;

public class BroadcastHelper {
    /**
     * Held weakly so the helper does not keep the Context alive; once it is collected, get()
     * returns null and that null reaches LocalBroadcastManager.getInstance inside the try blocks.
     */
    private WeakReference<Context> weakContext;

    BroadcastHelper(Context context) {
        weakContext = new WeakReference<Context>(context);
    }

    /**
     * One receiver can be registered for several events by calling this once per event.
     */
    public void registerListener(ExtrasListener listener, Enum<? extends Object> _event) {
        try {
            LocalBroadcastManager.getInstance(weakContext.get()).registerReceiver(listener.getReceiver(), buildFilter(_event));
        } catch (Exception e) {
            Logger.error("" + getClass().getSimpleName(), "Failed to registerListener for: " + listener.getClass().getSimpleName());
        }
    }

    protected void dispatchEventWithExtras(Enum<? extends Object> _event, Bundle bundle) {
        try {
            // Enum hashCode() is the identity hash, so the action is stable only within one
            // process. Sender and receiver still match because both build it the same way, e.g. a
            // value named STARTED with hash 12345 gives "STARTED12345".
            Intent intent = new Intent(_event.toString() + _event.hashCode());
            if (bundle != null) {
                intent.putExtras(bundle);
            }

            LocalBroadcastManager.getInstance(weakContext.get()).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void unregisterListener(ExtrasListener listener) {
        try {
            LocalBroadcastManager.getInstance(weakContext.get()).unregisterReceiver(listener.getReceiver());
        } catch (Exception e) {
            Logger.error("" + getClass().getSimpleName(), "Failed to unregisterListener for: " + listener.getClass().getSimpleName());
        }
    }

    private IntentFilter buildFilter(Enum<? extends Object> _event) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(_event.toString() + _event.hashCode());

        return intentFilter;
    }

    /**
     * Runs the matching receivers on the calling thread before returning, unlike
     * dispatchEventWithExtras, which queues delivery.
     */
    protected void sendEventSync(Enum<? extends Object> _event, Bundle bundle) {
        try {
            Intent intent = new Intent(_event.toString() + _event.hashCode());
            if (bundle != null) {
                intent.putExtras(bundle);
            }

            LocalBroadcastManager.getInstance(weakContext.get()).sendBroadcastSync(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * dispatchEvent and postToListeners use the queued path. notifyEvent and notifyListeners use
     * the synchronous one.
     */
    protected void dispatchEvent(Enum<? extends Object> event) {
        dispatchEventWithExtras(event, null);
    }

    protected void notifyEvent(Enum<? extends Object> event) {
        sendEventSync(event, null);
    }

    protected void notifyListeners(Enum<? extends Object> _event, Bundle bundle) {
        sendEventSync(_event, bundle);
    }

    protected void postToListeners(Enum<? extends Object> _event, Bundle bundle) {
        dispatchEventWithExtras(_event, bundle);
    }
}
