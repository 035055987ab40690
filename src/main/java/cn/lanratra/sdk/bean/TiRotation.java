/*
 * Each rotation carries its angle in degrees, so getValue on CLOCKWISE_ROTATION_90 gives 90, not
 * its ordinal 1.
 */
package cn.lanratra.sdk.bean;

/**
 * Clockwise rotation of an image, in degrees.
 */
public enum TiRotation {
    CLOCKWISE_ROTATION_0(0),
    CLOCKWISE_ROTATION_90(90),
    CLOCKWISE_ROTATION_180(180),
    CLOCKWISE_ROTATION_270(270);

    private final int value;

    TiRotation(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
