package com.ua.zenvenix.internal;

import android.content.Context;

/**
 * The client's identity towards the platform: its id and the application context.
 */
public class ClientConfig {

    private final Context context;
    private final String clientId;

    /**
     * Both values are fixed at construction. Nothing here checks them for null.
     */
    public ClientConfig(Context context, String clientId) {
        this.context = context;
        this.clientId = clientId;
    }

    public Context getContext() {
        return context;
    }

    public String getClientId() {
        return clientId;
    }
}
