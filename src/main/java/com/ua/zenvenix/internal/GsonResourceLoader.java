/*
 * Parses a JSON body with Gson into the configured type and turns parse failures into UaException.
 * The reference argument is not used here.
 */
package com.ua.zenvenix.internal;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ua.zenvenix.Reference;
import com.ua.zenvenix.UaException;

import java.io.Reader;

/**
 * Reads a resource from its JSON body into the given type.
 */
public class GsonResourceLoader<T> implements ResourceLoader<T> {

    private final Gson gson;
    private final Class<? extends T> type;
    private final String name;

    protected GsonResourceLoader(Gson gson, Class<? extends T> type, String name) {
        this.gson = gson;
        this.type = type;
        this.name = name;
    }

    @Override
    public T load(Reference reference, Reader body) throws UaException {
        try {
            return gson.fromJson(body, type);
        } catch (JsonParseException e) {
            // Gson's JsonIOException and JsonSyntaxException both extend JsonParseException, so
            // read errors and syntax errors both end up here. The name in the message tells which
            // resource failed.
            throw new UaException("Unreadable " + name, e);
        }
    }
}
