package com.ua.zenvenix.user;

import android.content.Context;

import com.ua.zenvenix.Reference;
import com.ua.zenvenix.cache.ResourceStore;

import java.util.HashMap;
import java.util.Map;

/**
 * The users known to this process, by href, each with the version it was last written at.
 */
public class UserStore implements ResourceStore<User> {

    private final Map<String, User> users = new HashMap<String, User>();
    private final Map<String, Long> versions = new HashMap<String, Long>();
    /**
     * One counter for all users, starting at 1, so -1 never names a stored version.
     */
    private long nextVersion = 1;

    /**
     * context is not used; the store lives in memory only and starts empty.
     */
    public static UserStore create(Context context) {
        return new UserStore();
    }

    private static String key(Reference reference) {
        return reference == null ? null : reference.getHref();
    }

    @Override
    public synchronized User get(Reference reference) {
        return users.get(key(reference));
    }

    @Override
    public synchronized long getVersion(Reference reference) {
        Long version = versions.get(key(reference));
        // -1 for a user never stored or already removed.
        return version == null ? -1 : version;
    }

    @Override
    public synchronized long insert(User resource) {
        String key = key(resource.getReference());
        // Insert always writes and takes a new version, even for an href already stored.
        long version = nextVersion++;
        users.put(key, resource);
        versions.put(key, version);
        return version;
    }

    /**
     * Writes the user only when the stored version is still the given one, so an update made from
     * a stale read is dropped.
     */
    @Override
    public synchronized void update(long version, User resource) {
        String key = key(resource.getReference());
        // An absent user has version -1, so an update with -1 stores it as a new entry.
        if (getVersion(resource.getReference()) == version) {
            users.put(key, resource);
            // A write moves the version on, so a second update with the old version is dropped.
            versions.put(key, nextVersion++);
        }
    }

    @Override
    public synchronized void remove(User resource) {
        String key = key(resource.getReference());
        users.remove(key);
        versions.remove(key);
    }
}
