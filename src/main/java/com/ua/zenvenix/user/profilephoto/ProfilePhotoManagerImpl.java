/*
 * Holds the collaborators for profile photo work: a synchronizer, a cache config, a memory cache,
 * a store, the photo request holder, an executor and shared preferences. Each is stored once in a
 * final field. Synchronizer and ResourceStore are used here as raw types, so the compiler does not
 * check what they hold.
 */
package com.ua.zenvenix.user.profilephoto;

import android.content.SharedPreferences;

import com.ua.zenvenix.cache.CacheConfig;
import com.ua.zenvenix.cache.ResourceStore;
import com.ua.zenvenix.cache.memory.ResourceCache;
import com.ua.zenvenix.internal.Synchronizer;

import java.util.concurrent.ExecutorService;

public class ProfilePhotoManagerImpl implements ProfilePhotoManager {

    final Synchronizer synchronizer;
    final CacheConfig cacheConfig;
    final ResourceCache memoryCache;
    final ResourceStore store;
    final ProfilePhotoSynchronizer photoSynchronizer;
    final ExecutorService executor;
    final SharedPreferences preferences;

    /**
     * The arguments are kept exactly as given, with no null checks.
     */
    public ProfilePhotoManagerImpl(Synchronizer synchronizer, CacheConfig cacheConfig, ResourceCache memoryCache,
                                   ResourceStore store, ProfilePhotoSynchronizer photoSynchronizer,
                                   ExecutorService executor, SharedPreferences preferences) {
        this.synchronizer = synchronizer;
        this.cacheConfig = cacheConfig;
        this.memoryCache = memoryCache;
        this.store = store;
        this.photoSynchronizer = photoSynchronizer;
        this.executor = executor;
        this.preferences = preferences;
    }
}
