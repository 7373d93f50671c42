// Stand-in for the Play Install Referrer library's listener (not served; the served Branch SDK loads it at run time).
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
