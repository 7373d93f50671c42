/*
 * Bundles what a workout request needs: client configuration, the auth manager, the url builder
 * and three loaders. Two loaders read a Workout and one reads a WorkoutList page. workoutLoader
 * and summaryLoader share one type, so swapping them in the constructor still compiles; the
 * argument order is workout, page, summary.
 */
package com.ua.zenvenix.workout;

import com.ua.zenvenix.authentication.AuthManager;
import com.ua.zenvenix.internal.ClientConfig;
import com.ua.zenvenix.internal.ResourceLoader;
import com.ua.zenvenix.internal.net.UrlBuilder;

/**
 * The workout requests: the client, the urls and the loaders of a workout, a page of workouts
 * and a workout's summary.
 */
public class WorkoutLoader {

    final ClientConfig clientConfig;
    final AuthManager authManager;
    final UrlBuilder urlBuilder;
    final ResourceLoader<Workout> workoutLoader;
    final ResourceLoader<WorkoutList> pageLoader;
    final ResourceLoader<Workout> summaryLoader;

    public WorkoutLoader(ClientConfig clientConfig, AuthManager authManager, UrlBuilder urlBuilder,
                         ResourceLoader<Workout> workoutLoader, ResourceLoader<WorkoutList> pageLoader,
                         ResourceLoader<Workout> summaryLoader) {
        this.clientConfig = clientConfig;
        this.authManager = authManager;
        this.urlBuilder = urlBuilder;
        this.workoutLoader = workoutLoader;
        this.pageLoader = pageLoader;
        this.summaryLoader = summaryLoader;
    }
}
