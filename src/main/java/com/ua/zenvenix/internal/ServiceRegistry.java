package com.ua.zenvenix.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ua.zenvenix.EntityList;
import com.ua.zenvenix.authentication.AuthManager;
import com.ua.zenvenix.authentication.AuthManagerImpl;
import com.ua.zenvenix.authentication.Authenticator;
import com.ua.zenvenix.authentication.DefaultAuthenticator;
import com.ua.zenvenix.authentication.OAuth2Credentials;
import com.ua.zenvenix.authentication.OAuthCredentialsLoader;
import com.ua.zenvenix.authentication.TokenManager;
import com.ua.zenvenix.authentication.TokenManagerImpl;
import com.ua.zenvenix.authentication.TokenRefresher;
import com.ua.zenvenix.authentication.TokenStore;
import com.ua.zenvenix.cache.CacheConfig;
import com.ua.zenvenix.cache.CacheStrategy;
import com.ua.zenvenix.cache.ResourceStore;
import com.ua.zenvenix.cache.memory.ResourceCache;
import com.ua.zenvenix.internal.net.UrlBuilder;
import com.ua.zenvenix.internal.net.impl.DefaultUrlBuilder;
import com.ua.zenvenix.net.json.GsonFactory;
import com.ua.zenvenix.user.User;
import com.ua.zenvenix.user.UserEntityLoader;
import com.ua.zenvenix.user.UserListLoaderImpl;
import com.ua.zenvenix.user.UserLoaderImpl;
import com.ua.zenvenix.user.UserManager;
import com.ua.zenvenix.user.UserManagerImpl;
import com.ua.zenvenix.user.UserOperations;
import com.ua.zenvenix.user.UserStore;
import com.ua.zenvenix.user.profilephoto.ProfilePhotoFetcher;
import com.ua.zenvenix.user.profilephoto.ProfilePhotoManager;
import com.ua.zenvenix.user.profilephoto.ProfilePhotoManagerImpl;
import com.ua.zenvenix.user.profilephoto.ProfilePhotoSynchronizer;
import com.ua.zenvenix.user.profilephoto.UserProfilePhoto;
import com.ua.zenvenix.workout.WorkoutLoader;
import com.ua.zenvenix.workout.WorkoutManager;
import com.ua.zenvenix.workout.WorkoutManagerImpl;
import com.ua.zenvenix.workout.WorkoutPageLoader;
import com.ua.zenvenix.workout.WorkoutResourceLoader;
import com.ua.zenvenix.workout.WorkoutStore;
import com.ua.zenvenix.workout.WorkoutSummaryLoader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The base service registry contains the dependency injection logic to create Services.
 * Services are created lazily on first access.
 */
public class ServiceRegistry implements Services {

    /**
     * The number of processors returned by the Runtime.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * The default pool size for background operations.
     */
    private static final int POOL_SIZE = CPU_COUNT + 1;

    /**
     * The client identifier.
     */
    private final String clientId;

    /**
     * The client secret.
     */
    private final String clientSecret;
    /**
     * The application context
     */
    private final Context context;

    /**
     * The in memory cache
     */
    protected ResourceCache resourceCache = new ResourceCache();

    /** The gson instance. */
    private Gson gson;

    /** The thread pool */
    private ExecutorService executor = null;

    /**
     * Client configuration
     */
    private ClientConfig clientConfig;

    /** The user manager instance. */
    private UserManager userManager = null;

    /** The authenticator instance. */
    private Authenticator authenticator = null;

    /** The auth manager instance. */
    protected AuthManager authManager = null;

    /** The token manager instance. */
    private TokenManager tokenManager = null;

    /** The url services object. */
    private UrlBuilder urlBuilder;

    /** The user loader. */
    private ResourceLoader<User> userLoader = null;
    private EntityLoader<User> entityLoader = null;
    /** The user list loader. */
    private ResourceLoader<EntityList<User>> userListLoader = null;

    /**
     * The workout manager
     */
    private WorkoutManager workoutManager;

    /** The oauth loader. */
    private ResourceLoader<OAuth2Credentials> oauthLoader = null;

    /** The user store. */
    private UserStore userStore = null;

    /** The workout store. */
    private WorkoutStore workoutStore;

    /** The shared preferences. */
    private SharedPreferences sharedPreferences = null;
    private ProfilePhotoManager profilePhotoManager = null;

    private ResourceLoader<UserProfilePhoto> profilePhotoLoader = null;

    /** Should we cache. */
    private boolean caching;

    private CacheConfig shortCachePolicy;
    private CacheConfig dayCachePolicy = null;

    /**
     * Constructs a ServiceRegistry with the provided arguments.
     *
     * @param clientId the client identifier.
     * @param clientSecret the client secret.
     * @param context the application context for storage and other utilities reliant on Android API's.
     * @param caching the resources should be cached.
     */
    public ServiceRegistry(String clientId, String clientSecret, Context context, boolean caching) {
        CallbackPreconditions.checkNotNull(context, "context");
        this.context = context;

        CallbackPreconditions.checkNotNull(clientId, "clientId");
        this.clientId = clientId;

        CallbackPreconditions.checkNotNull(clientSecret, "clientSecret");
        this.clientSecret = clientSecret;

        this.caching = caching;
    }

    /**
     * Lazily builds the token manager. The manager is stored before the refresher is initialised,
     * so a call that reaches back here during init returns the same instance and does not build a
     * second one.
     */
    private TokenManager getTokenManager() {
        if (tokenManager == null) {
            TokenStore tokenStore = new TokenStore();
            TokenRefresher tokenRefresher = new TokenRefresher();
            tokenManager = new TokenManagerImpl(tokenRefresher);
            // The refresher needs the auth manager, so the auth manager is created as a side
            // effect of the first token manager request if it does not exist yet.
            tokenRefresher.init(getClientConfig(), getUrlBuilder(), wrapLoader(tokenStore), getAuthManager());
        }
        return tokenManager;
    }
    /**
     * Get a single instance of the profile photo loader.
     *
     * @return the profile photo loader.
     */
    private ResourceLoader<UserProfilePhoto> getProfilePhotoLoader() {
        if ( profilePhotoLoader == null ) {
            ProfilePhotoFetcher fetcher = new ProfilePhotoFetcher ( getGson() );
            profilePhotoLoader = wrapLoader ( fetcher );
        }
        return profilePhotoLoader;
    }

    /**
     * Wrap the provided loader with the caching decorator.
     *
     * @param loader the loader to wrap
     * @param <T> the type of the loader.
     * @return the caching loader.
     */
    protected<T> ResourceLoader<T> wrapLoader(ResourceLoader<T> loader) {
        // When caching is off the loader is returned as is, so callers must not assume the result
        // is a LoaderCache.
        if ( caching ) {
            return new LoaderCache<T>(loader);
        } else {
            return loader;
        }
    }

    /**
     * Returns an auth manager used for checking and initiating user session states used for requests.
     *
     * @return the auth manager instance.
     */
    @Override
    public AuthManager getAuthManager() {
        if ( authManager == null ) {
            // The field is assigned before init runs so that any dependency reached through
            // getAuthenticator, getExecutor or getSharedPreferences that asks for the auth manager
            // gets this instance instead of starting a second construction.
            AuthManagerImpl authManagerImpl = createAuthManager();
            authManager = authManagerImpl;
            authManagerImpl.init ( getAuthenticator(), getExecutor(), getSharedPreferences() );
        }
        return authManager;
    }

    /**
     * Gets the executor service used for processing concurrent jobs.
     *
     * @return the executor service.
     */
    @Override
    public ExecutorService getExecutor() {
        // None of these lazy getters is synchronized; two threads calling one of them for the
        // first time at the same moment can each build their own instance.
        if ( executor == null ) {
            // A scheduled pool with a core size of CPU_COUNT + 1 threads, for example 5 threads on
            // a 4-core device.
            executor = new ScheduledThreadPoolExecutor(POOL_SIZE);
        }
        return executor;
    }

    @Override
    public WorkoutManager getWorkoutManager() {
        if ( workoutManager == null ) {
            // The workout loader and the synchronizer each get their own WorkoutResourceLoader, so
            // with caching on they hold separate LoaderCache instances and do not share cached
            // entries.
            WorkoutLoader loader = new WorkoutLoader(getClientConfig(), getAuthManager(), getUrlBuilder(),
                    wrapLoader(new WorkoutResourceLoader()),
                    wrapLoader(new WorkoutPageLoader()),
                    wrapLoader(new WorkoutSummaryLoader()));

            Synchronizer sync = new Synchronizer<> (
                    this.context,
                    getClientConfig(),
                    getUrlBuilder(),
                    wrapLoader(new WorkoutResourceLoader()),
                    getAuthManager(),
                    getTokenManager());

            // Building the workout manager also builds the user manager, and through it the
            // profile photo manager, if they do not exist yet.
            workoutManager  = new WorkoutManagerImpl(getUserManager(),
                    getShortCachePolicy(),
                    null,
                    getWorkoutStore(),
                    loader,
                    getExecutor(),
                    sync);
        }
        return workoutManager;
    }

    /**
     * Subclasses can override this to supply a different AuthManagerImpl; getAuthManager still
     * calls init on whatever it returns.
     */
    protected AuthManagerImpl createAuthManager() {
        return new AuthManagerImpl();
    }

    /**
     * Get the authenticator service
     * @return the authenticator service
     */
    public Authenticator getAuthenticator() {
        if ( authenticator == null ) {
            // The authenticator is handed the client id and secret given to the constructor,
            // together with the OAuth loader, which may be wrapped in a cache.
            authenticator = new DefaultAuthenticator(clientId, clientSecret, getClientConfig(),
                    getUrlBuilder(), getOAuthLoader(), context);
        }
        return authenticator;
    }

    /**
     * Gets the client configuration.
     *
     * @return the client configuration service.
     */
    protected ClientConfig getClientConfig() {
        if ( clientConfig == null ) {
            this.clientConfig = new ClientConfig(context, clientId);
        }
        return clientConfig;
    }

    /**
     * Gets a single instance of Gson.
     *
     * @return gson instance of Gson
     */
    protected Gson getGson() {
        if( gson == null ) {
            gson = GsonFactory.createGson();
        }
        return gson;
    }

    /**
     * Gets the OAuth credentials loader.
     *
     * @return the OAuth credentials loader.
     */
    protected ResourceLoader<OAuth2Credentials> getOAuthLoader() {
        if ( oauthLoader == null ) {
            ResourceLoader<OAuth2Credentials> oauthCredentialsLoader = new OAuthCredentialsLoader(getGson());
            oauthLoader = wrapLoader(oauthCredentialsLoader);
        }
        return oauthLoader;
    }


    /**
     * Gets the shared preferences instance used for storing user-specific information.
     *
     * @return the shared preferences instance.
     */
    public SharedPreferences getSharedPreferences() {
        if ( sharedPreferences == null ) {
            // Every registry built on the same context reads and writes the same private
            // preferences file.
            sharedPreferences = context.getSharedPreferences("mmdk_shared_prefs", Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    /**
     * Gets the url services used for obtaining request url endpoints.
     *
     * @return the url services instance.
     */
    public UrlBuilder getUrlBuilder() {
        if ( urlBuilder == null ) {
            urlBuilder = new DefaultUrlBuilder();
        }
        return urlBuilder;
    }

    /**
     * Gets the calendar day cache policy used as a default for requests.
     * The policy will be based on the cache-else-network strategy and will expire after 1 day
     *
     * @return the calendar day expiry cache strategy.
     */
    public CacheConfig getDayCachePolicy() {
        if ( dayCachePolicy == null ) {
            // One day is 86,400,000 ms; a cached resource older than that is fetched again from
            // the network.
            dayCachePolicy = new CacheConfig(CacheStrategy.CACHE_ELSE_NETWORK, TimeUnit.DAYS.toMillis(1));
        }
        return dayCachePolicy;
    }

    /**
     * Gets the user store used for obtaining requests.
     *
     * @return the user store instance.
     */
    public ResourceStore<User> getUserStore() {
        if ( userStore == null ) {
            userStore = UserStore.create(context);
        }
        return userStore;
    }

    /**
     * Gets the user list loader which will fetch multiple users.
     *
     * @return the user list loader.
     */
    protected ResourceLoader<EntityList<User>> getUserListLoader() {
        if ( userListLoader == null ) {
            UserListLoaderImpl userListLoaderImpl = new UserListLoaderImpl(getGson());
            userListLoader = wrapLoader(userListLoaderImpl);
        }
        return userListLoader;
    }

    /**
     * Gets the user loader.
     *
     * @return the user loader.
     */
    protected ResourceLoader<User> getUserLoader() {
        if ( userLoader == null ) {
            UserLoaderImpl userLoaderImpl = new UserLoaderImpl(getGson());
            userLoader = wrapLoader(userLoaderImpl);
        }
        return userLoader;
    }

    /**
     * Get the user profile photo manager
     *
     * @return ProfilePhotoManager instance of ProfilePhotoManagerImpl.
     */
    public ProfilePhotoManager getProfilePhotoManager() {

        // This synchronizer is built on every call, including calls where a manager already
        // exists. It also triggers creation of the auth manager, client config and Gson.
        Synchronizer profilePhotoSynchronizer = new Synchronizer<>(
                context,
                getClientConfig(),
                getUrlBuilder(),
                wrapLoader(new ProfilePhotoFetcher(getGson())),
                getAuthManager());

        if ( profilePhotoManager == null ) {
            ProfilePhotoSynchronizer profileSynchronizer = new ProfilePhotoSynchronizer(
                    getClientConfig(),
                    getAuthManager(),
                    getUrlBuilder(),
                    getProfilePhotoLoader());

            profilePhotoManager = new ProfilePhotoManagerImpl(
                        profilePhotoSynchronizer,
                        new CacheConfig(CacheStrategy.NETWORK_ONLY, 0),
                        resourceCache,
                        null,
                        profileSynchronizer,
                        getExecutor(),
                        getSharedPreferences()
            );
        }
        return profilePhotoManager;
    }


    /**
     * The single user entity loader, wrapped in EntityLoaderCache when caching is on.
     */
    protected EntityLoader<User> getEntityLoader(){
        if ( entityLoader == null ) {
            EntityLoader<User> userEntityLoaderImpl = new UserEntityLoader(getGson());
            entityLoader = wrapEntityLoader(userEntityLoaderImpl);
        }

        return entityLoader;
    }


    /**
     * The short policy is cache-else-network with a four-minute max age (240,000 ms). Workouts use
     * this policy.
     */
    public CacheConfig getShortCachePolicy() {
        if ( shortCachePolicy == null ) {
            shortCachePolicy = new CacheConfig(CacheStrategy.CACHE_ELSE_NETWORK, TimeUnit.MINUTES.toMillis(4));
        }
        return shortCachePolicy;
    }

    public WorkoutStore getWorkoutStore() {
        if (workoutStore == null) {
            workoutStore = WorkoutStore.create(context);
        }
        return workoutStore;
    }

    /**
     * This is the counterpart of wrapLoader for EntityLoader; the caching flag fixed at
     * construction decides which one is returned.
     */
    protected<T> EntityLoader<T> wrapEntityLoader(EntityLoader<T> loader ) {
        if ( caching ) {
            return new EntityLoaderCache<> ( loader );
        } else {
            return loader;
        }
    }

    /**
     * This creates the {@code UserManager} and it's dependencies.
     *
     * @return the user manager instance.
     */
    @Override
    public UserManager getUserManager() {
        if ( userManager == null ) {
            UserOperations userOperations = new UserOperations(getClientConfig(),
                    getAuthManager(),
                    getUrlBuilder(),
                    getUserLoader(),
                    getEntityLoader(),
                    getUserListLoader());

            // getAuthManager is called a second time here, but it returns the instance cached by
            // the UserOperations call above. The profile photo manager is created here if it does
            // not exist yet.
            userManager = new UserManagerImpl(getDayCachePolicy(),
                    resourceCache,
                    getUserStore(),
                    userOperations,
                    getExecutor(),getAuthManager(),
                    getProfilePhotoManager(),
                    getSharedPreferences());
        }
        return userManager;
    }
}
