package com.torrebex.android.partners.samsung.provider;

/**
 * The three services the Gear watch app offers.
 */
public enum GEARService {
    /**
     * Picks which watch service a command goes to in sendCommandWithData and
     * sendCommandWithKeyWithValue.
     */
    App, Engine, WatchFace
}
