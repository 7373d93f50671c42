package com.ua.zenvenix.cache;

/**
 * Where a resource is read from: the cache while it is younger than the max age, else the network;
 * or always the network.
 */
public enum CacheStrategy {
    /**
     * Falls back to the network when the cached copy is older than the max age.
     */
    CACHE_ELSE_NETWORK,
    NETWORK_ONLY
}
