// Stand-in for the Samsung Accessory SDK's SASocket (vendor library, not served): a connection to
// the paired watch's workout engine. The watch takes every message; it accepts a workout transfer
// by answering the phone's "workoutTransfer.start" message with the same message (then takes the
// files through SAFileTransfer), and sends nothing of its own.
package com.samsung.android.sdk.accessory;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public abstract class SASocket {
    private boolean open = true;

    protected SASocket(String name) {
    }

    public void close() {
        open = false;
    }

    public void send(final int channelId, final byte[] data) throws IOException {
        if (!open) {
            throw new IOException("Connection closed");
        }
        String type;
        try {
            type = new JSONObject(new String(data)).optString("type");
        } catch (JSONException e) {
            return;
        }
        if ("workoutTransfer.start".equals(type)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (open) {
                        onReceive(channelId, data);
                    }
                }
            });
        }
    }

    public abstract void onReceive(int channelId, byte[] data);

    public abstract void onError(int channelId, String errorMessage, int errorCode);

    protected abstract void onServiceConnectionLost(int reason);
}
