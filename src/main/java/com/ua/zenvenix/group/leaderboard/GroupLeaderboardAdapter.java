/*
 * Lets Gson read and write the GroupLeaderboard interface by mapping it to a concrete class.
 * Reading always builds a GroupLeaderboardImpl, and writing serializes the object under its
 * runtime class.
 */
package com.ua.zenvenix.group.leaderboard;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class GroupLeaderboardAdapter implements JsonDeserializer<GroupLeaderboard>, JsonSerializer<GroupLeaderboard> {

    @Override
    public GroupLeaderboard deserialize(JsonElement je, Type type, JsonDeserializationContext context) throws JsonParseException {
        // Deserializing into the concrete class lets Gson fill fields by reflection, since an
        // interface cannot be instantiated.
        GroupLeaderboard purpose = context.deserialize(je, GroupLeaderboardImpl.class);
        return purpose;
    }

    @Override
    public JsonElement serialize(GroupLeaderboard purpose, Type type, JsonSerializationContext jsc) {
        return jsc.serialize(purpose, purpose.getClass());
    }
}
