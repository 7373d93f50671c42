package com.ua.zenvenix.internal.net;

import com.ua.zenvenix.Reference;

import java.net.URL;

/**
 * Generates request urls.
 */
public interface UrlBuilder {
    /**
     * Returns the URL that represents the given reference.
     *
     * @param reference
     *            The reference to get the URL for.
     *
     * @return The URL that represents the reference.
     */
    public URL getUrl(Reference reference);

    /**
     * Returns the API URL that represents the given reference.
     *
     * @param reference
     *         the reference to get the URL for.
     *
     * @return The URL that represents the reference.
     */
    public URL getApiUrlFor(Reference reference);

    /**
     * Returns the auth URL that represents the given reference.
     *
     * @param reference
     *         the reference to get the URL for.
     *
     * @return The URL that represents the reference.
     */
    public URL getAuthUrlFor(Reference reference);

    /**
     * The base url.
     *
     * @return the base urls
     */
    public URL getBaseUrl();

    /**
     * The Api URL.
     *
     * @return the Api URL.
     */
    public URL getApiUrl();

    /**
     * The Auth URL.
     *
     * @return the Auth URL.
     */
    public URL getAuthUrl();

    /**
     * The Web URL.
     *
     * @return the Web URL.
     */
    public URL getWebUrl();

    /**
     *
     * Creates a URL for the given service and resource name.
     *
     * @param service api service base url
     * @param resourceName name of resource after base path
     * @return the url
     */
     URL getUrlForPath(String service,String resourceName);
}
