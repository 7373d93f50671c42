package com.ua.zenvenix.internal;

import com.ua.zenvenix.Reference;
import com.ua.zenvenix.UaException;

import java.io.Reader;

/**
 * Turns the body the platform returned for a reference into a resource.
 */
public interface ResourceLoader<T> {

    /**
     * Implementations may get a null body; LoaderCache treats that as "not modified".
     */
    T load(Reference reference, Reader body) throws UaException;
}
