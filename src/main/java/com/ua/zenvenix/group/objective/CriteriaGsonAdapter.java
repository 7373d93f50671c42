package com.ua.zenvenix.group.objective;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Map.Entry;
import java.util.Set;

public class CriteriaGsonAdapter implements JsonDeserializer<Criteria>, JsonSerializer<Criteria> {

	@Override
	public Criteria deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
		JsonObject jsonObject = json.getAsJsonObject();
		
		/* Criteria items can come in as several different types. Parse them here */
		CriteriaImpl criteriaImpl = new CriteriaImpl();
		
		Set<Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
		for (Entry<String, JsonElement> entry : entrySet) {
			String key = entry.getKey();
			CriteriaItem<?> itemImpl = null;
			
			/* Parse these as Integers */
			if(CriteriaKeys.activityTypeKey.equals(key)) {
				ActivityTypeCriteriaItem i = new ActivityTypeCriteriaItem();
				// The value must be a JSON number or numeric string, otherwise getAsInt throws.
				i.setValue(entry.getValue().getAsInt());
				itemImpl = i;
			/* Handle sort order separately */
			} else if(CriteriaKeys.sortKey.equals(key)) {
				SortCriteriaItem i = new SortCriteriaItem();
				// SortCriteriaItem.setValue throws EnumConstantNotPresentException unless the text
				// is asc or desc in any case.
				i.setValue(entry.getValue().getAsString());
				itemImpl = i;
			/* Treat everything else as a String */
			} else {
				CriteriaItemImpl i = new CriteriaItemImpl();
				// A primitive value is stored as its plain text; other elements keep their JSON form.
				i.setValue(entry.getValue().toString());
				i.name = key;
				i.setValue(entry.getValue().isJsonPrimitive() ? entry.getValue().getAsString() : entry.getValue().toString());
				itemImpl = i;
			}
			// Items are keyed by name, so a later entry with the same key replaces an earlier one.
			criteriaImpl.addItem(itemImpl);
		}
		return criteriaImpl;
	}

	@Override
	public JsonElement serialize(Criteria criteria, Type type, JsonSerializationContext context) {
		JsonObject jsonObject = new JsonObject();
		
		// Only CriteriaImpl is accepted; any other Criteria implementation throws
		// ClassCastException.
		CriteriaImpl criteriaImpl = (CriteriaImpl) criteria;
		Set<String> keys = criteriaImpl.items.keySet();
		/* Serialize each item according to its value type. */
		for (String key : keys) {
			if(CriteriaKeys.activityTypeKey.equals(key)) {
				// The activity type is written back as a number to match how deserialize reads it.
				jsonObject.add(key, new JsonPrimitive((Integer) criteriaImpl.items.get(key).getValue()));
			/* Handle sort order separately */
			} else if(CriteriaKeys.sortKey.equals(key)) {
					jsonObject.add(key, new JsonPrimitive((String) criteriaImpl.items.get(key).getValue()));
			} else {
				// Other values must be Strings; a value of another type throws ClassCastException,
				// and a null value throws when building the primitive.
				jsonObject.add(key, new JsonPrimitive((String) criteriaImpl.items.get(key).getValue()));
			}
		}
		
		return jsonObject;
	}
}
