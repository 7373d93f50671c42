/*
 * Gson deserializer that first binds the JSON to the flat ActivityTypeData shape and then converts
 * it into an ActivityTypeImpl, returning null when the bound data is null.
 */
package com.ua.zenvenix.activitytype;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ActivityTypeAdapter implements JsonDeserializer<ActivityTypeImpl> {

    @Override
    public ActivityTypeImpl deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Delegating through the context with ActivityTypeData.class binds the flat model instead
        // of calling this adapter again, because this adapter is registered for ActivityTypeImpl.
        ActivityTypeData data = context.deserialize(json, ActivityTypeData.class);

        if (data != null) {
            return ActivityTypeData.toActivityType(data);
        } else {
            return null;
        }
    }

}
