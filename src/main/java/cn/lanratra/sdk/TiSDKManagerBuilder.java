/*
 * Wraps a newly constructed TiSDKManager so its settings can be applied in one chained expression.
 * The manager's own constructor already pushes the default beauty and face-trim values to native.
 * Each builder method forwards its argument to the manager method of the same name and returns the
 * builder. build hands back that same manager instance, so setters called after build still change
 * it. This manager is separate from the one returned by TiSDKManager.getInstance.
 */
package cn.lanratra.sdk;

import cn.lanratra.sdk.bean.TiDistortionEnum;
import cn.lanratra.sdk.bean.TiFilterEnum;
import cn.lanratra.sdk.bean.TiRockEnum;

public class TiSDKManagerBuilder {
    /**
     * Assigned once in the constructor and never replaced, so every call targets the same manager.
     */
    private TiSDKManager tiSDKManager;

    /**
     * Creating the manager here already sends the BeautyParams defaults to native through its
     * setters, before any builder call runs.
     */
    public TiSDKManagerBuilder() {
        tiSDKManager = new TiSDKManager();
    }

    /**
     * Can be called more than once; each call returns the same object.
     */
    public TiSDKManager build() {
        return tiSDKManager;
    }

    /**
     * Each call forwards at once instead of storing values until build, so native setters run in
     * the order the chain calls them.
     */
    public TiSDKManagerBuilder enableMakeup(boolean enable) {
        tiSDKManager.enableMakeup(enable);
        return this;
    }

    public TiSDKManagerBuilder renderEnable(boolean isEnable) {
        tiSDKManager.renderEnable(isEnable);
        return this;
    }

    public TiSDKManagerBuilder setBeautyEnable(boolean isEnable) {
        tiSDKManager.setBeautyEnable(isEnable);
        return this;
    }

    public TiSDKManagerBuilder setBlusher(String path) {
        tiSDKManager.setBlusher(path);
        return this;
    }

    public TiSDKManagerBuilder setBrowPencil(String path) {
        tiSDKManager.setBrowPencil(path);
        return this;
    }

    public TiSDKManagerBuilder setChinSlimming(int value) {
        tiSDKManager.setChinSlimming(value);
        return this;
    }

    /**
     * The enum's getValue is called inside the manager, so passing null throws a
     * NullPointerException there.
     */
    public TiSDKManagerBuilder setDistortionEnum(TiDistortionEnum tiDistortionEnum) {
        tiSDKManager.setDistortionEnum(tiDistortionEnum);
        return this;
    }

    public TiSDKManagerBuilder setEyeMagnifying(int value) {
        tiSDKManager.setEyeMagnifying(value);
        return this;
    }

    public TiSDKManagerBuilder setEyeShadow(String path) {
        tiSDKManager.setEyeShadow(path);
        return this;
    }

    public TiSDKManagerBuilder setFaceNarrowing(int value) {
        tiSDKManager.setFaceNarrowing(value);
        return this;
    }

    public TiSDKManagerBuilder setFaceTrimEnable(boolean isEnable) {
        tiSDKManager.setFaceTrimEnable(isEnable);
        return this;
    }

    @Deprecated
    public TiSDKManagerBuilder setFilterEnum(TiFilterEnum tiFilterEnum) {
        // This overload sends no progress and does not record one in the manager's params, so
        // getFilterProgress does not reflect it; the two-argument form below updates both.
        tiSDKManager.setFilterEnum(tiFilterEnum);
        return this;
    }

    public TiSDKManagerBuilder setFilterEnum(TiFilterEnum tiFilterEnum, int progress) {
        tiSDKManager.setFilterEnum(tiFilterEnum, progress);
        return this;
    }

    public TiSDKManagerBuilder setForeheadTransforming(int value) {
        tiSDKManager.setForeheadTransforming(value);
        return this;
    }

    public TiSDKManagerBuilder setGift(String path) {
        tiSDKManager.setGift(path);
        return this;
    }

    public TiSDKManagerBuilder setInteraction(String path) {
        tiSDKManager.setInteraction(path);
        return this;
    }

    public TiSDKManagerBuilder setJawTransforming(int value) {
        tiSDKManager.setJawTransforming(value);
        return this;
    }

    public TiSDKManagerBuilder setLipGloss(String path) {
        tiSDKManager.setLipGloss(path);
        return this;
    }

    public TiSDKManagerBuilder setMouthTransforming(int value) {
        tiSDKManager.setMouthTransforming(value);
        return this;
    }

    public TiSDKManagerBuilder setNoseMinifying(int value) {
        tiSDKManager.setNoseMinifying(value);
        return this;
    }

    public TiSDKManagerBuilder setRockEnum(TiRockEnum tiRockEnum) {
        tiSDKManager.setRockEnum(tiRockEnum);
        return this;
    }

    public TiSDKManagerBuilder setSkinBlemishRemoval(int value) {
        tiSDKManager.setSkinBlemishRemoval(value);
        return this;
    }

    public TiSDKManagerBuilder setSkinBrightness(int value) {
        tiSDKManager.setSkinBrightness(value);
        return this;
    }

    public TiSDKManagerBuilder setSkinSaturation(int value) {
        tiSDKManager.setSkinSaturation(value);
        return this;
    }

    public TiSDKManagerBuilder setSkinTenderness(int value) {
        tiSDKManager.setSkinTenderness(value);
        return this;
    }

    public TiSDKManagerBuilder setSkinWhitening(int value) {
        tiSDKManager.setSkinWhitening(value);
        return this;
    }

    public TiSDKManagerBuilder setSticker(String path) {
        tiSDKManager.setSticker(path);
        return this;
    }

    public TiSDKManagerBuilder setTeethWhitening(int value) {
        tiSDKManager.setTeethWhitening(value);
        return this;
    }

    public TiSDKManagerBuilder setWatermark(boolean flipHorizontal, int x, int y, int w, String path) {
        // The manager logs and drops out-of-range input, meaning any of x, y or w outside 0..100,
        // or x + w above 100. The builder still returns itself, so the chain continues with no
        // watermark set. For example, x = 60 and w = 50 sum to 110 and are rejected.
        tiSDKManager.setWatermark(flipHorizontal, x, y, w, path);
        return this;
    }

}
