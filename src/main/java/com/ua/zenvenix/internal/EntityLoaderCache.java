package com.ua.zenvenix.internal;

/**
 * Caching decorator of an entity loader.
 */
public class EntityLoaderCache<T> extends LoaderCache<T> implements EntityLoader<T> {

    /**
     * Caches by href like LoaderCache; usable wherever an EntityLoader is expected.
     */
    public EntityLoaderCache(EntityLoader<T> loader) {
        super(loader);
    }
}
