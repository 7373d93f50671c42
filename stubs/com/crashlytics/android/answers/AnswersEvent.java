// Stand-in for Answers' event base class (not served): an event's custom attributes.
package com.crashlytics.android.answers;

import java.util.HashMap;
import java.util.Map;

public abstract class AnswersEvent<T extends AnswersEvent> {
    protected final Map<String, Object> attributes = new HashMap<>();

    @SuppressWarnings("unchecked")
    protected T put(String key, Object value) {
        // Unchecked here; Answers caps attribute count and length.
        attributes.put(key, value);
        return (T) this;
    }

    public T putCustomAttribute(String key, String value) {
        return put(key, value);
    }

    public T putCustomAttribute(String key, Number value) {
        return put(key, value);
    }
}
