/*
 * Each effect carries a fixed int read through getValue, 0 for no effect.
 */
package cn.lanratra.sdk.bean;

/**
 * Shaking and flashing effects.
 */
public enum TiRockEnum {
    NO_ROCK(0),
    DAZZLED_COLOR_ROCK(1),
    LIGHT_COLOR_ROCK(2),
    DARK_COLOR_ROCK(3);

    private final int value;

    TiRockEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
