/*
 * Resolves request urls against one base url, which is parsed once at construction. The base, api,
 * auth and web getters all return that same url, so the matching per-reference methods give the
 * same result. A reference's href is resolved with java.net.URL's relative rules: a relative href
 * is joined to the base path, and an absolute href replaces the base. A malformed base, href or
 * path becomes an IllegalArgumentException whose message is the bad spec.
 */
package com.ua.zenvenix.internal.net.impl;

import com.ua.zenvenix.Reference;
import com.ua.zenvenix.internal.net.UrlBuilder;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Builds request urls on one base url, which the "zenvenix.base_url" system property sets
 * (default http://localhost/); a reference's href is resolved against it.
 */
public class DefaultUrlBuilder implements UrlBuilder {

    private final URL baseUrl;

    public DefaultUrlBuilder() {
        this(System.getProperty("zenvenix.base_url", "http://localhost/"));
    }

    public DefaultUrlBuilder(String baseUrl) {
        // With a null context the string must be a full url on its own, so a relative base such as
        // "api/" throws here.
        this.baseUrl = toUrl(null, baseUrl);
    }

    @Override
    public URL getUrl(Reference reference) {
        return toUrl(baseUrl, reference.getHref());
    }

    @Override
    public URL getApiUrlFor(Reference reference) {
        return toUrl(getApiUrl(), reference.getHref());
    }

    @Override
    public URL getAuthUrlFor(Reference reference) {
        return toUrl(getAuthUrl(), reference.getHref());
    }

    @Override
    public URL getBaseUrl() {
        return baseUrl;
    }

    @Override
    public URL getApiUrl() {
        return baseUrl;
    }

    @Override
    public URL getAuthUrl() {
        return baseUrl;
    }

    @Override
    public URL getWebUrl() {
        return baseUrl;
    }

    @Override
    public URL getUrlForPath(String service, String resourceName) {
        return toUrl(toUrl(null, service), resourceName);
    }

    private static URL toUrl(URL context, String spec) {
        try {
            return new URL(context, spec);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(spec, e);
        }
    }
}
