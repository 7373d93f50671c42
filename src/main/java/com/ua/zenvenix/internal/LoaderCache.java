package com.ua.zenvenix.internal;

import com.ua.zenvenix.Reference;
import com.ua.zenvenix.UaException;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

/**
 * Caching decorator of a loader: keeps the last resource loaded for each href and answers with it
 * when there is no new body (the platform answered "not modified").
 */
public class LoaderCache<T> implements ResourceLoader<T> {

    private final ResourceLoader<T> loader;
    private final Map<String, T> cache = new HashMap<String, T>();

    public LoaderCache(ResourceLoader<T> loader) {
        this.loader = loader;
    }

    @Override
    public synchronized T load(Reference reference, Reader body) throws UaException {
        // A null reference is cached under the null key, which HashMap allows.
        String key = reference == null ? null : reference.getHref();
        // No body means not modified: answer the last resource for this href, or null if none was
        // loaded yet.
        if (body == null) {
            return cache.get(key);
        }
        // If loading throws, the cached entry for this href stays as it was.
        T resource = loader.load(reference, body);
        cache.put(key, resource);
        return resource;
    }
}
