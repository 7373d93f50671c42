package com.ua.zenvenix;

/**
 * A reference to an entity of type T, located by its id and href.
 */
public interface EntityRef<T> extends Reference {

    /**
     * The id that, together with the href from Reference, locates the entity.
     */
    String getId();
}
