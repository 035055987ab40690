/*
 * Each filter carries a fixed int read through getValue, 0 for no filter; BeautyParams keys filter
 * strengths by these constants.
 */
package cn.lanratra.sdk.bean;

/**
 * Colour filters; the value is the index the engine knows a filter by.
 */
public enum TiFilterEnum {
    NO_FILTER(0),
    SKETCH_FILTER(1),
    SOFTLIGHT_FILTER(2),
    WARM_FILTER(3),
    COOL_FILTER(4);

    private final int value;

    TiFilterEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
