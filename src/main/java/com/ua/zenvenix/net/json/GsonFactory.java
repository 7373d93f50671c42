/*
 * Builds a Gson for the platform's JSON. It reads dates in any of three ISO 8601 forms and writes
 * them in one, and it carries time zones as their id. Periods go through Iso8601PeriodFormat, and
 * several interface types are bound to an adapter or to a concrete class so that Gson can build
 * them. createGson makes a new Gson and new adapters on every call. The nested adapters keep no
 * state beyond the concrete class held by ImplementationAdapter.
 */
package com.ua.zenvenix.net.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ua.zenvenix.activitystory.ActivityStoryHighlight;
import com.ua.zenvenix.activitystory.object.ActivityStoryHighlightImpl;
import com.ua.zenvenix.activitytype.ActivityType;
import com.ua.zenvenix.activitytype.ActivityTypeAdapter;
import com.ua.zenvenix.activitytype.ActivityTypeImpl;
import com.ua.zenvenix.group.leaderboard.GroupLeaderboard;
import com.ua.zenvenix.group.leaderboard.GroupLeaderboardAdapter;
import com.ua.zenvenix.group.objective.Criteria;
import com.ua.zenvenix.group.objective.CriteriaGsonAdapter;
import com.ua.zenvenix.group.objective.GroupObjective;
import com.ua.zenvenix.group.objective.GroupObjectiveAdapter;
import com.ua.zenvenix.group.purpose.GroupPurpose;
import com.ua.zenvenix.group.purpose.GroupPurposeAdapter;
import com.ua.zenvenix.internal.Period;
import com.ua.zenvenix.location.Location;
import com.ua.zenvenix.location.LocationAdapter;
import com.ua.zenvenix.workout.Workout;
import com.ua.zenvenix.workout.WorkoutImpl;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Builds the Gson that reads and writes the platform's JSON: ISO 8601 dates and periods, time
 * zones by id, and each interface through its adapter or implementation.
 */
public class GsonFactory {

    /**
     * Reading tries these forms in order. The date-only form must stay last, because
     * SimpleDateFormat.parse(String) need not consume the whole text and would accept a full
     * timestamp while dropping its time. Writing always uses the second form.
     */
    private static final String[] DATE_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd"
    };

    public static Gson createGson() {
        // TimeZone is abstract, so every zone is a subclass and needs the hierarchy adapter to
        // match. ActivityTypeAdapter is registered for both the interface and ActivityTypeImpl, so
        // fields declared with either type read the same way.
        return new GsonBuilder()
                .registerTypeAdapter(Date.class, new Iso8601DateAdapter())
                .registerTypeHierarchyAdapter(TimeZone.class, new TimeZoneAdapter())
                .registerTypeAdapter(Period.class, new Iso8601PeriodFormat())
                .registerTypeAdapter(Location.class, new LocationAdapter())
                .registerTypeAdapter(Criteria.class, new CriteriaGsonAdapter())
                .registerTypeAdapter(GroupObjective.class, new GroupObjectiveAdapter())
                .registerTypeAdapter(GroupPurpose.class, new GroupPurposeAdapter())
                .registerTypeAdapter(GroupLeaderboard.class, new GroupLeaderboardAdapter())
                .registerTypeAdapter(ActivityType.class, new ActivityTypeAdapter())
                .registerTypeAdapter(ActivityTypeImpl.class, new ActivityTypeAdapter())
                .registerTypeAdapter(ActivityStoryHighlight.class, new ImplementationAdapter(ActivityStoryHighlightImpl.class))
                .registerTypeAdapter(Workout.class, new ImplementationAdapter(WorkoutImpl.class))
                .create();
    }

    /**
     * Reads an interface as the given implementation.
     */
    private static class ImplementationAdapter implements JsonDeserializer<Object> {

        /**
         * The concrete class that Gson builds whenever the registered interface type is requested.
         */
        private final Class<?> implementation;

        ImplementationAdapter(Class<?> implementation) {
            this.implementation = implementation;
        }

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Handing the concrete class back to the context reuses Gson's normal reading of it,
            // including any adapters registered for its fields. The interface's own adapter is not
            // entered again.
            return context.deserialize(json, implementation);
        }
    }

    private static class Iso8601DateAdapter implements JsonDeserializer<Date>, JsonSerializer<Date> {

        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            String text = json.getAsString();
            // A new SimpleDateFormat is made for each attempt because the class holds mutable
            // parse state and is not thread-safe, while one Gson may serve several threads.
            for (String pattern : DATE_FORMATS) {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                // UTC applies only when the text carries no offset, as in the date-only form. An
                // offset in the text wins, so "2015-03-01T10:00:00+02:00" reads as 08:00 UTC.
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                try {
                    return format.parse(text);
                } catch (ParseException ignored) {
                    // try the next form
                }
            }
            // Reached only after all three forms have failed; the message includes the rejected
            // text.
            throw new JsonParseException("Not an ISO 8601 date: " + text);
        }

        @Override
        public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
            // Output has whole-second precision, so milliseconds are dropped. XXX prints a zero
            // offset as "Z", for example "2015-03-01T08:00:00Z".
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMATS[1], Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return new JsonPrimitive(format.format(src));
        }
    }

    private static class TimeZoneAdapter implements JsonDeserializer<TimeZone>, JsonSerializer<TimeZone> {

        @Override
        public TimeZone deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // TimeZone.getTimeZone returns GMT for an id it does not know instead of failing, so a
            // misspelled zone silently reads as GMT.
            return TimeZone.getTimeZone(json.getAsString());
        }

        @Override
        public JsonElement serialize(TimeZone src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getID());
        }
    }
}
