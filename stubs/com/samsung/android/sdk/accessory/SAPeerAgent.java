// Stand-in for the Samsung Accessory SDK's SAPeerAgent (vendor library, not served): an app on a connected watch.
package com.samsung.android.sdk.accessory;

public class SAPeerAgent {
    private final String appName;
    private final String peerId;

    SAPeerAgent(String appName, String peerId) {
        this.appName = appName;
        this.peerId = peerId;
    }

    public String getAppName() {
        return appName;
    }

    public String getPeerId() {
        return peerId;
    }
}
