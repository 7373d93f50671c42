/*
 * Keeps resources in memory in a map keyed by each resource's reference, with keys held weakly so
 * an entry can disappear once its reference is unreachable elsewhere.
 */
package com.ua.zenvenix.cache.memory;

import com.ua.zenvenix.Reference;
import com.ua.zenvenix.Resource;

import java.util.WeakHashMap;

public class ResourceCache implements com.ua.zenvenix.cache.ResourceCache {
    
    public ResourceCache() {
        
    }

    
    /* (non-Javadoc)
     * @see com.ua.zenvenix.cache.ResourceCache#store(com.ua.zenvenix.Resource)
     */
    @Override
    public void store(Resource resource) {
        // Null is ignored; storing under an equal reference replaces the earlier resource.
        if (resource != null) entries.put(resource.getReference(), resource);
    }

    
    /* (non-Javadoc)
     * @see com.ua.zenvenix.cache.ResourceCache#get(com.ua.zenvenix.Reference)
     */
    @Override
    public <R extends Reference> Resource<R> get(R reference) {
        // Null when absent or already collected.
        return entries.get( reference );
    }
    
    
    @Override
    public long getLastSyncTime( Reference reference ) {
        return 0;
    }
    
    
    WeakHashMap<Reference, Resource> entries = new WeakHashMap<Reference, Resource>();


}
