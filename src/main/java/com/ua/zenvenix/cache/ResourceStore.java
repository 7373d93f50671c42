package com.ua.zenvenix.cache;

import com.ua.zenvenix.Reference;
import com.ua.zenvenix.Resource;

/**
 * A persistent store for resources that tracks a version for each resource, so updates can be
 * matched to what was read.
 */
public interface ResourceStore<T extends Resource> {

    /**
     * These are the sync states a stored resource can have relative to the server.
     */
    enum SyncState {
        NONE,
        CREATED,
        MODIFIED,
        SYNCED,
        DELETED
    }

    /**
     * Get a resource from the store.
     *
     * @param reference the reference.
     * @return the resource.
     */
    public T get(Reference reference);

    /**
     * Gets the version of the resource.
     *
     * @param reference the object reference.
     * @return the version.
     */
    public long getVersion(Reference reference);

    /**
     * Inserts a resource into the store.
     * 
     * @param resource the resource to insert.
     */
    public long insert(T resource);
    
    /**
     * The version is passed alongside the resource, presumably one obtained from getVersion or
     * insert.
     */
    public void update(long version, T resource);
    
   
    public void remove(T resource);
}
