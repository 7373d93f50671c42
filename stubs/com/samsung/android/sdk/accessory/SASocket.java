// Stand-in for the Samsung Accessory SDK's SASocket (vendor library, not served): a connection to a watch app, which never opens here.
package com.samsung.android.sdk.accessory;

import java.io.IOException;

public abstract class SASocket {
    protected SASocket(String name) {
    }

    public void close() {
    }

    public void send(int channelId, byte[] data) throws IOException {
        throw new IOException("No watch connected");
    }

    public abstract void onReceive(int channelId, byte[] data);

    public abstract void onError(int channelId, String errorMessage, int errorCode);

    protected abstract void onServiceConnectionLost(int reason);
}
