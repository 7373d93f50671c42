/*
 * Maps the GroupObjective interface to Gson. Reading builds a GroupObjectiveImpl through the
 * context, and writing serializes the object under its runtime class so that its declared fields
 * are used.
 */
package com.ua.zenvenix.group.objective;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class GroupObjectiveAdapter implements JsonDeserializer<GroupObjective>, JsonSerializer<GroupObjective> {

	@Override
	public GroupObjective deserialize(JsonElement je, Type type, JsonDeserializationContext context) throws JsonParseException {
		GroupObjective purpose = context.deserialize(je, GroupObjectiveImpl.class);
		return purpose;
	}

	@Override
	public JsonElement serialize(GroupObjective purpose, Type type, JsonSerializationContext jsc) {
		return jsc.serialize(purpose, purpose.getClass());
	}
}
