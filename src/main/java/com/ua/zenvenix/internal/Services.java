/*
 * Gives access to the SDK's auth, user and workout managers and to its executor service.
 */
package com.ua.zenvenix.internal;

import com.ua.zenvenix.authentication.AuthManager;
import com.ua.zenvenix.user.UserManager;
import com.ua.zenvenix.workout.WorkoutManager;

import java.util.concurrent.ExecutorService;

/**
 * The SDK's services.
 */
public interface Services {

    AuthManager getAuthManager();

    ExecutorService getExecutor();

    UserManager getUserManager();

    WorkoutManager getWorkoutManager();
}
