package com.ua.zenvenix;

/**
 * A resource that can be cached and stored under its reference.
 */
public interface Resource<R extends Reference> {

    /**
     * The reference under which this resource is cached and stored.
     */
    R getReference();
}
