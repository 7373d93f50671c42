/*
 * Maps sensor types to the one-byte values that SensorIntent writes to a Parcel, with UNKNOWN at
 * -1. value() gives the byte for encoding and fromData decodes it. The constructor arguments and
 * the fromData cases must agree, or a type would not round-trip.
 */
package com.tellalin.wearable.services.wearablesensor;

import androidx.annotation.NonNull;

/**
 * Supported sensor types.
 *
 */
public enum SensorType {

    UNKNOWN((byte) -1),
    ACCELEROMETER((byte) 0), GYROSCOPE((byte) 1), ROTATION_VECTOR((byte) 2),
    GAME_ROTATION_VECTOR((byte) 3), ORIENTATION((byte) 4), MAGNETOMETER((byte) 5),
    UNCALIBRATED_MAGNETOMETER((byte) 6);

    /**
     * Highest value among the known types; UNKNOWN's -1 lies outside the range 0 to MAX_VALUE.
     */
    public static final int MAX_VALUE = 6;

    private final byte mValue;

    SensorType(byte value) {
        mValue = value;
    }

    @NonNull
    public static SensorType fromData(byte value) {
        switch (value) {
            case 0:
                return ACCELEROMETER;
            case 1:
                return GYROSCOPE;
            case 2:
                return ROTATION_VECTOR;
            case 3:
                return GAME_ROTATION_VECTOR;
            case 4:
                return ORIENTATION;
            case 5:
                return MAGNETOMETER;
            case 6:
                return UNCALIBRATED_MAGNETOMETER;
            // Any byte outside 0 to 6, such as 7 or -1, returns UNKNOWN instead of throwing, so
            // decoding does not fail on unfamiliar data.
            default:
                return UNKNOWN;
        }
    }

    @NonNull
    @Override
    public String toString() {
        switch (this) {
            case ACCELEROMETER:
                return "Accelerometer";
            case GYROSCOPE:
                return "Gyroscope";
            case ROTATION_VECTOR:
                return "Rotation Vector";
            case GAME_ROTATION_VECTOR:
                return "Game Rotation Vector";
            case ORIENTATION:
                return "Orientation";
            case MAGNETOMETER:
                return "Magnetometer";
            case UNCALIBRATED_MAGNETOMETER:
                return "Uncalibrated Magnetometer";
            // UNKNOWN has no case of its own, so it is shown as <unknown> here.
            default:
                return "<unknown>";
        }
    }

    public byte value() {
        return mValue;
    }

}
