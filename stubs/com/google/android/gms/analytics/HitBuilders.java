// Stand-in for Google Analytics' HitBuilders (play-services-analytics-impl is not served): builds a hit as a parameter map.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * The built map uses plain keys such as "type", "category", "label" and "dimension1", unlike
 * Google Analytics, whose builders use hit parameter keys such as "&t", "&ec", "&el" and "&cd1".
 */
public class HitBuilders {
    protected static class HitBuilder<T extends HitBuilder> {
        private final Map<String, String> params = new HashMap<>();

        @SuppressWarnings("unchecked")
        protected T set(String key, String value) {
            params.put(key, value);
            return (T) this;
        }

        public T setCustomDimension(int index, String dimension) {
            return set("dimension" + index, dimension);
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            set("type", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("category", category);
        }

        public EventBuilder setAction(String action) {
            return set("action", action);
        }

        public EventBuilder setLabel(String label) {
            return set("label", label);
        }

        public EventBuilder setValue(long value) {
            return set("value", Long.toString(value));
        }
    }

    public static class TimingBuilder extends HitBuilder<TimingBuilder> {
        public TimingBuilder() {
            set("type", "timing");
        }

        public TimingBuilder setCategory(String category) {
            return set("category", category);
        }

        public TimingBuilder setValue(long value) {
            return set("value", Long.toString(value));
        }

        public TimingBuilder setVariable(String variable) {
            return set("variable", variable);
        }

        public TimingBuilder setLabel(String label) {
            return set("label", label);
        }
    }
}
