package com.ua.zenvenix.cache;

import com.ua.zenvenix.internal.CallbackPreconditions;

/**
 * The cache policy is the configuration used for controlling the caching behaviour.
 *
 */
public class CacheConfig {

    /**
     * The policy is never null; the constructor rejects a null value.
     */
    private final CacheStrategy policy;
    /**
     * The max age is in milliseconds for the callers shown here. It is stored unchecked, so zero
     * or a negative value is kept as given.
     */
    private final long maxAge;

    /**
     * Creates a cache policy with a given policy and max age.
     *  
     * 
     * @param policy the policy to use.
     * @param maxAge the max age of a resource.
     */
    public CacheConfig(CacheStrategy policy, long maxAge) {
        CallbackPreconditions.checkNotNull(policy);
        this.policy = policy;
        this.maxAge = maxAge;
    }
    
    /**
     * Gets the cache policy to use, for example CACHE_ELSE_NETWORK.
     *  
     * @return
     *      The cache policy.
     */
    public CacheStrategy getPolicy() {
        return policy;
    }
    
    /**
     * Gets the max age for the resource when using a cache based policy.
     *  
     * @return
     *      The cache policy max age.
     */
    public long getMaxAge() {
        return maxAge;
    }
}
