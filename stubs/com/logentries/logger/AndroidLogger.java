// Stand-in for the Logentries Android logger (vendor jar, not served): takes log lines and sends them nowhere.
package com.logentries.logger;

import android.content.Context;

import java.io.IOException;

public class AndroidLogger {
    private static AndroidLogger instance;

    private AndroidLogger() {
    }

    public static synchronized AndroidLogger createInstance(Context context, boolean useHttpPost, boolean useSsl,
            boolean isUsingDataHub, String dataHubAddr, int dataHubPort, String token, boolean logHostName)
            throws IOException {
        if (instance == null) {
            instance = new AndroidLogger();
        }
        return instance;
    }

    public static synchronized AndroidLogger getInstance() {
        return instance;
    }

    public void log(String message) {
    }
}
