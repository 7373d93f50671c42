// Stand-in for the Play Install Referrer library's client (not served; the served Branch SDK loads it at run time): there is no Play Store here, so the service is unavailable.
package com.android.installreferrer.api;

import android.content.Context;

public abstract class InstallReferrerClient {
    public static final int SERVICE_UNAVAILABLE = 1;

    /**
     * The context is ignored here; the library binds to Play through it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public abstract void startConnection(InstallReferrerStateListener listener);

    public abstract ReferrerDetails getInstallReferrer();

    public static class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient() {
                @Override
                public void startConnection(InstallReferrerStateListener listener) {
                    listener.onInstallReferrerSetupFinished(SERVICE_UNAVAILABLE);
                }

                @Override
                public ReferrerDetails getInstallReferrer() {
                    throw new IllegalStateException("Install referrer service is not connected");
                }
            };
        }
    }
}
