package com.tellalin.wearable.services.wearablesensor;

import androidx.annotation.NonNull;

/**
 * Supported gestures. They include:
 * <ul>
 * <li>{@link #SINGLE_TAP}</li>
 * <li>{@link #DOUBLE_TAP}</li>
 * <li>{@link #HEAD_NOD}</li>
 * <li>{@link #HEAD_SHAKE}</li>
 * <li>{@link #TOUCH_AND_HOLD}</li>
 * <li>{@link #INPUT}</li>
 * <li>{@link #AFFIRMATIVE}</li>
 * <li>{@link #NEGATIVE}</li>
 * </ul>
 *
 */
public enum Gesture {
    /**
     * -1 is the same byte as 0xFF, which no known gesture uses.
     */
    UNKNOWN((byte) -1),
    /**
     * Single tap gesture
     */
    SINGLE_TAP((byte) 0x80),

    /**
     * Double tap gesture
     */
    DOUBLE_TAP((byte) 0x81),

    /**
     * Head nod gesture
     */
    HEAD_NOD((byte) 0x82),

    /**
     * Head shake gesture
     */
    HEAD_SHAKE((byte) 0x83),

    /**
     * Touch and hold gesture
     */
    TOUCH_AND_HOLD((byte) 0x84),

    /**
     * Input gesture
     */
    INPUT((byte) 0xC0),

    /**
     * Affirmative gesture detected
     */
    AFFIRMATIVE((byte) 0xC1),

    /**
     * Negative gesture detected
     */
    NEGATIVE((byte) 0xC2);

    /**
     * The gesture code.
     */
    private final byte code;

    /**
     * Constructor
     *
     * @param code Enum code
     */
    Gesture(byte code) {
        this.code = code;
    }

    /**
     * Returns the gesture matching the provided code.
     *
     * @param code Gesture code
     * @return Gesture matching the code value; {@link #UNKNOWN} if no match can be found.
     */
    @NonNull
    public static Gesture fromCode(byte code) {
        // Each case label carries the same byte cast as its constant, so the signed values match;
        // unmatched codes, -1 included, return UNKNOWN.
        switch (code) {
            case (byte) 0x80:
                return Gesture.SINGLE_TAP;
            case (byte) 0x81:
                return Gesture.DOUBLE_TAP;
            case (byte) 0x82:
                return Gesture.HEAD_NOD;
            case (byte) 0x83:
                return Gesture.HEAD_SHAKE;
            case (byte) 0x84:
                return Gesture.TOUCH_AND_HOLD;
            case (byte) 0xC0:
                return Gesture.INPUT;
            case (byte) 0xC1:
                return Gesture.AFFIRMATIVE;
            case (byte) 0xC2:
                return Gesture.NEGATIVE;
            default:
                return UNKNOWN;
        }
    }

    /**
     * Returns this gesture code.
     *
     * @return Gesture code
     */
    public byte getCode() {
        return code;
    }

    /**
     * A human-readable name for the gesture event.
     */
    @NonNull
    @Override
    public String toString() {
        switch (this) {
            case SINGLE_TAP:
                return "Single Tap";
            case DOUBLE_TAP:
                return "Double Tap";
            case HEAD_NOD:
                return "Head Nod";
            case HEAD_SHAKE:
                return "Head Shake";
            case TOUCH_AND_HOLD:
                return "Touch and hold";
            case INPUT:
                return "Input";
            case AFFIRMATIVE:
                return "Affirmative";
            case NEGATIVE:
                return "Negative";
            default:
                return "Unknown";
        }
    }
}
