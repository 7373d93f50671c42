/*
 * Bundles what a user request needs: client configuration, the auth manager, the url builder and
 * three loaders. One loader reads a user as a resource, one as an entity, and one reads a list of
 * users. The final, package-visible fields are read directly by code in the same package.
 */
package com.ua.zenvenix.user;

import com.ua.zenvenix.EntityList;
import com.ua.zenvenix.authentication.AuthManager;
import com.ua.zenvenix.internal.ClientConfig;
import com.ua.zenvenix.internal.EntityLoader;
import com.ua.zenvenix.internal.ResourceLoader;
import com.ua.zenvenix.internal.net.UrlBuilder;

/**
 * The user requests: the client, the urls and the loaders of their answers.
 */
public class UserOperations {

    final ClientConfig clientConfig;
    final AuthManager authManager;
    final UrlBuilder urlBuilder;
    /**
     * UserLoaderImpl and UserEntityLoader fit these two slots; both read a User but are typed by
     * different interfaces.
     */
    final ResourceLoader<User> userLoader;
    final EntityLoader<User> entityLoader;
    final ResourceLoader<EntityList<User>> userListLoader;

    public UserOperations(ClientConfig clientConfig, AuthManager authManager, UrlBuilder urlBuilder,
                          ResourceLoader<User> userLoader, EntityLoader<User> entityLoader,
                          ResourceLoader<EntityList<User>> userListLoader) {
        this.clientConfig = clientConfig;
        this.authManager = authManager;
        this.urlBuilder = urlBuilder;
        this.userLoader = userLoader;
        this.entityLoader = entityLoader;
        this.userListLoader = userListLoader;
    }
}
