/*
 * Bundles what a profile photo request needs: client configuration, the auth manager, the url
 * builder, and a loader of UserProfilePhoto answers such as ProfilePhotoFetcher. The fields are
 * final and set once by the constructor.
 */
package com.ua.zenvenix.user.profilephoto;

import com.ua.zenvenix.authentication.AuthManager;
import com.ua.zenvenix.internal.ClientConfig;
import com.ua.zenvenix.internal.ResourceLoader;
import com.ua.zenvenix.internal.net.UrlBuilder;

public class ProfilePhotoSynchronizer {

    final ClientConfig clientConfig;
    final AuthManager authManager;
    final UrlBuilder urlBuilder;
    final ResourceLoader<UserProfilePhoto> loader;

    public ProfilePhotoSynchronizer(ClientConfig clientConfig, AuthManager authManager, UrlBuilder urlBuilder,
                                    ResourceLoader<UserProfilePhoto> loader) {
        this.clientConfig = clientConfig;
        this.authManager = authManager;
        this.urlBuilder = urlBuilder;
        this.loader = loader;
    }
}
