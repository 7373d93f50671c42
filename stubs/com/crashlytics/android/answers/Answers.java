// Stand-in for Crashlytics Answers (not served): an analytics kit that takes events and sends them nowhere.
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
    /** The Answers kit that Fabric was started with, or null before that. */
    public static Answers getInstance() {
        return Fabric.getKit(Answers.class);
    }

    /**
     * Every log here drops its event; Answers sends them.
     */
    public void logCustom(CustomEvent event) {
    }

    public void logSignUp(SignUpEvent event) {
    }

    public void logLogin(LoginEvent event) {
    }

    public void logContentView(ContentViewEvent event) {
    }

    public void logRating(RatingEvent event) {
    }

    public void logPurchase(PurchaseEvent event) {
    }

    public void logLevelStart(LevelStartEvent event) {
    }

    public void logLevelEnd(LevelEndEvent event) {
    }

    public void logSearch(SearchEvent event) {
    }
}
