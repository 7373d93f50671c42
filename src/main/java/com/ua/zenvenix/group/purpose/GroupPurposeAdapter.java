/*
 * Maps the GroupPurpose interface to Gson by deserializing into GroupPurposeImpl and serializing
 * under the object's runtime class, so Gson works on concrete fields instead of the interface.
 */
package com.ua.zenvenix.group.purpose;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class GroupPurposeAdapter implements JsonDeserializer<GroupPurpose>, JsonSerializer<GroupPurpose> {

	@Override
	public GroupPurpose deserialize(JsonElement je, Type type, JsonDeserializationContext context) throws JsonParseException {
		// Deserializing through the context applies GroupPurposeImpl's field annotations for
		// naming.
		GroupPurpose purpose = context.deserialize(je, GroupPurposeImpl.class);
		return purpose;
	}

	@Override
	public JsonElement serialize(GroupPurpose purpose, Type type, JsonSerializationContext jsc) {
		return jsc.serialize(purpose, purpose.getClass());
	}
}
