package com.tellalin.wearable.services.bmap;

/**
 * The device's controllable noise cancellation: the current step of the given number of steps,
 * and whether it is enabled.
 */
public class CncLevel implements BmapSettings {

    private final int steps;
    private final int level;
    private final boolean enabled;

    public CncLevel(int steps, int level, boolean enabled) {
        this.steps = steps;
        this.level = level;
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        // Reads "CncLevel 2/10 enabled" for level 2 of 10 steps when enabled.
        return "CncLevel " + level + "/" + steps + (enabled ? " enabled" : " disabled");
    }
}
