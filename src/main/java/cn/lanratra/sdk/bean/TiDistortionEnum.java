/*
 * Each distortion carries a fixed int, 0 for none and 1 to 4 for the others, read through
 * getValue.
 */
package cn.lanratra.sdk.bean;

/**
 * Distorting mirror effects.
 */
public enum TiDistortionEnum {
    NO_DISTORTION(0),
    ET_DISTORTION(1),
    PEAR_FACE_DISTORTION(2),
    SLIM_FACE_DISTORTION(3),
    SQUARE_FACE_DISTORTION(4);

    private final int value;

    TiDistortionEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
