/*
 * Converts locations to and from JSON objects with the four string keys country, region, locality
 * and address. Deserialization accepts only a JSON object: it reads each key through readField and
 * builds a LocationImpl from them. Serialization reads the four getters of any Location
 * implementation.
 */
package com.ua.zenvenix.location;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class LocationAdapter implements JsonSerializer<Location>, JsonDeserializer<Location> {

    @Override
    public Location deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {

        Location location = null;

        // Any element that is not an object, such as a string, an array or JSON null, yields a
        // null location rather than an error.
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            String country = readField(object, "country");
            String region = readField(object, "region");
            String locality = readField(object, "locality");
            String address = readField(object, "address");

            location = new LocationImpl(country, region, locality, address);
        }

        return location;
    }

    @Override
    public JsonElement serialize(Location location, Type type, JsonSerializationContext context) {

        JsonObject object = new JsonObject();
        object.addProperty("country", location.getCountry() );
        object.addProperty("region", location.getRegion() );
        object.addProperty("locality", location.getLocality() );
        object.addProperty("address", location.getAddress() );
        return object;
    }

    /**
     * A key that is absent or explicitly null gives null, so missing fields stay unset in the new
     * location.
     */
    private String readField(JsonObject object, String name) {

        String result = null;
        JsonElement element = object.get(name);
        if (element != null && !element.isJsonNull()) {
            // An array or an object may throw here instead of giving null.
            result = element.getAsString();
        }

        return result;
    }
}
