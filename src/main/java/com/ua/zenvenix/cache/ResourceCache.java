package com.ua.zenvenix.cache;

import com.ua.zenvenix.Reference;
import com.ua.zenvenix.Resource;

/**
 * The resource cache.
 */
public interface ResourceCache {

    /**
     * Gets the cached version of the provided resource.
     *
     * @param reference
     *            a reference to the resource
     * @param <R>
     *            the type of the resource.
     * 
     * @return the cached resource
     */
    public <R extends Reference> Resource<R> get(R reference);

    /**
     * Stores the resource in cache.
     *
     * @param resource
     *            the resource to cache.
     */
    public void store(Resource resource);

    /**
     * Return the last sync time of the resource
     * 
     * @param reference a reference to the resource
     * @return the last sync time
     */
    public long getLastSyncTime(Reference reference);
}
