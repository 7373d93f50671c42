package com.ua.zenvenix.internal;

/**
 * A loader of a single entity.
 */
public interface EntityLoader<T> extends ResourceLoader<T> {
}
