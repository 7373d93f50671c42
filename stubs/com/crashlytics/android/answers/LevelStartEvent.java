// Stand-in for Answers' LevelStartEvent (not served).
package com.crashlytics.android.answers;

public class LevelStartEvent extends AnswersEvent<LevelStartEvent> {
    public LevelStartEvent putLevelName(String name) {
        return put("levelName", name);
    }
}
