/*
 * Gathers what user work draws on: a cache config, a memory cache, a user store, the request
 * holder, an executor, the auth manager, the profile photo manager and shared preferences. The
 * constructor stores each one unchanged in a final field, so they are fixed for the object's life.
 * The class holds no logic of its own.
 */
package com.ua.zenvenix.user;

import android.content.SharedPreferences;

import com.ua.zenvenix.authentication.AuthManager;
import com.ua.zenvenix.cache.CacheConfig;
import com.ua.zenvenix.cache.ResourceStore;
import com.ua.zenvenix.cache.memory.ResourceCache;
import com.ua.zenvenix.user.profilephoto.ProfilePhotoManager;

import java.util.concurrent.ExecutorService;

public class UserManagerImpl implements UserManager {

    final CacheConfig cacheConfig;
    final ResourceCache memoryCache;
    final ResourceStore<User> store;
    final UserOperations operations;
    final ExecutorService executor;
    final AuthManager authManager;
    final ProfilePhotoManager profilePhotoManager;
    final SharedPreferences preferences;

    /**
     * No argument is checked for null; a null collaborator only shows up when its field is used.
     */
    public UserManagerImpl(CacheConfig cacheConfig, ResourceCache memoryCache, ResourceStore<User> store,
                           UserOperations operations, ExecutorService executor, AuthManager authManager,
                           ProfilePhotoManager profilePhotoManager, SharedPreferences preferences) {
        this.cacheConfig = cacheConfig;
        this.memoryCache = memoryCache;
        this.store = store;
        this.operations = operations;
        this.executor = executor;
        this.authManager = authManager;
        this.profilePhotoManager = profilePhotoManager;
        this.preferences = preferences;
    }
}
