/*
 * Holds the collaborators of workout work: the user manager, a cache config, a memory cache, a
 * WorkoutStore, the WorkoutLoader request holder, an executor and a synchronizer. The constructor
 * stores each one in a final field. The synchronizer is a raw Synchronizer, so the type it loads
 * is not checked by the compiler.
 */
package com.ua.zenvenix.workout;

import com.ua.zenvenix.cache.CacheConfig;
import com.ua.zenvenix.cache.memory.ResourceCache;
import com.ua.zenvenix.internal.Synchronizer;
import com.ua.zenvenix.user.UserManager;

import java.util.concurrent.ExecutorService;

public class WorkoutManagerImpl implements WorkoutManager {

    final UserManager userManager;
    final CacheConfig cacheConfig;
    final ResourceCache memoryCache;
    final WorkoutStore store;
    final WorkoutLoader loader;
    final ExecutorService executor;
    final Synchronizer synchronizer;

    public WorkoutManagerImpl(UserManager userManager, CacheConfig cacheConfig, ResourceCache memoryCache,
                              WorkoutStore store, WorkoutLoader loader, ExecutorService executor,
                              Synchronizer synchronizer) {
        this.userManager = userManager;
        this.cacheConfig = cacheConfig;
        this.memoryCache = memoryCache;
        this.store = store;
        this.loader = loader;
        this.executor = executor;
        this.synchronizer = synchronizer;
    }
}
