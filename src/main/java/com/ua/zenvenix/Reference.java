package com.ua.zenvenix;

/**
 * A reference to a resource on the platform, located by its href.
 */
public interface Reference {

    /**
     * @return the resource path, for example "/v7.0/activity_type/1/".
     */
    String getHref();
}
