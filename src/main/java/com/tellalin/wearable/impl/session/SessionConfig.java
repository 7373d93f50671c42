/*
 * Holds a fixed copy of the seven values a DeviceInfo reports and serves them back through the
 * same DeviceInfo getters. A Builder is seeded from an existing DeviceInfo. Its chained setters
 * replace any of those values, and build() copies the builder's current values into a new
 * SessionConfig. Setter calls made after a build do not change instances already built.
 */
package com.tellalin.wearable.impl.session;

import androidx.annotation.NonNull;

import com.tellalin.wearable.device.DeviceInfo;
import com.tellalin.wearable.services.bmap.BmapSettings;

public class SessionConfig implements DeviceInfo {

    @NonNull
    private final String name;

    @NonNull
    private final String tag;

    @NonNull
    private final String description;

    @NonNull
    private final BmapSettings source;

    @NonNull
    private final BmapSettings params;

    private final int priority;

    private final boolean enabled;

    /**
     * The stored fields pair with the getters as follows: name with getFirstName, description with
     * getSerial, tag with getFirmwareVersion, priority with getBatteryLevel, enabled with
     * isConnected, source with getBmapSettings and params with getBmapStatus. The Builder
     * constructor reads them back in the same pairing, so seeding a Builder from a SessionConfig
     * reproduces it unchanged.
     */
    SessionConfig(@NonNull Builder builder) {
        this.name = builder.name;
        this.tag = builder.tag;
        this.description = builder.description;
        this.source = builder.source;
        this.params = builder.params;
        this.priority = builder.priority;
        this.enabled = builder.enabled;
    }

    @NonNull
    @Override
    public BmapSettings getBmapSettings() {
        return source;
    }

    @NonNull
    @Override
    public String getFirstName() {
        return name;
    }

    @NonNull
    @Override
    public BmapSettings getBmapStatus() {
        return params;
    }

    @NonNull
    @Override
    public String getSerial() {
        return description;
    }

    @Override
    public boolean isConnected() {
        return enabled;
    }

    @Override
    public int getBatteryLevel() {
        return priority;
    }

    @NonNull
    @Override
    public String getFirmwareVersion() {
        return tag;
    }

    public static class Builder {

        @NonNull
        private String name;

        @NonNull
        private String tag;

        @NonNull
        private String description;

        @NonNull
        private BmapSettings source;

        @NonNull
        private BmapSettings params;

        private int priority;

        private boolean enabled;

        /**
         * Seeds every field from the given DeviceInfo, so build() with no setter calls yields an
         * equivalent config. For example, a device whose getBatteryLevel() is 80 gives priority
         * 80, which the built object returns from getBatteryLevel().
         */
        public Builder(@NonNull DeviceInfo deviceInfo) {
            this.name = deviceInfo.getFirstName();
            this.tag = deviceInfo.getFirmwareVersion();
            this.description = deviceInfo.getSerial();
            this.source = deviceInfo.getBmapSettings();
            this.params = deviceInfo.getBmapStatus();
            this.priority = deviceInfo.getBatteryLevel();
            this.enabled = deviceInfo.isConnected();
        }

        /**
         * Each call creates a new instance from the builder's values at that moment, so one
         * builder can produce several configs that differ only in the setters called between
         * builds.
         */
        @NonNull
        public DeviceInfo build() {
            return new SessionConfig(this);
        }

        /**
         * Setters return this so calls can be chained. Each one replaces only its own field and
         * leaves the rest as copied from the seed.
         */
        public Builder setDescription(@NonNull String description) {
            this.description = description;
            return this;
        }

        public Builder setName(@NonNull String name) {
            this.name = name;
            return this;
        }

        public Builder setTag(@NonNull String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setSource(@NonNull BmapSettings source) {
            this.source = source;
            return this;
        }

        public Builder setParams(@NonNull BmapSettings params) {
            this.params = params;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

    }
}
