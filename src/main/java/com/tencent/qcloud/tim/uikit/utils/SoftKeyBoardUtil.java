/*
 * Derives panel sizes from the whole display's pixel metrics, which Resources.getSystem gives
 * without any activity or window.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Sizes for panels shown in place of the soft keyboard.
 */
public class SoftKeyBoardUtil {

    /**
     * Nothing in this library measures the keyboard yet, so no height is stored and the default
     * share of the screen, two fifths of its height, is given.
     */
    public static int getSoftKeyBoardHeight() {
        // Multiplying before dividing keeps integer precision: a screen 1920 px high gives 1920 *
        // 2 / 5 = 768.
        return getScreenSize()[1] * 2 / 5;
    }

    /**
     * {width, height} of the screen in pixels.
     */
    public static int[] getScreenSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
