// Stand-in for the Crashlytics kit (not served): a crash reporter with nowhere to report; it bundles Answers.
package com.crashlytics.android;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

import java.util.Arrays;
import java.util.Collection;

public class Crashlytics extends Kit {
    private final CrashlyticsCore core;
    private final Answers answers = new Answers();

    Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    @Override
    protected Collection<? extends Kit> getKits() {
        return Arrays.asList(core, answers);
    }

    /**
     * Does nothing here; real Crashlytics keeps the message and sends it with the next crash
     * report.
     */
    public static void log(String message) {
    }

    public static void setBool(String key, boolean value) {
    }

    public static class Builder {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core != null ? core : new CrashlyticsCore.Builder().build());
        }
    }
}
