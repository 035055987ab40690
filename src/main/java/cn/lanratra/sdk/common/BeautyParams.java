/*
 * A plain holder of beauty settings whose field initialisers are the defaults; each getter returns
 * the stored value and each setter stores its argument as given, with no range check. Filter
 * strengths live apart in a map keyed by TiFilterEnum, where a filter never set reads as 100.
 */
package cn.lanratra.sdk.common;

import java.util.HashMap;
import java.util.Map;

import cn.lanratra.sdk.bean.TiFilterEnum;

/**
 * 美颜参数: the values a TiSDKManager starts from, each in [0,100], and the strength of each
 * filter.
 */
public class BeautyParams {

    /**
     * The two switches, beautyEnable here and faceTrimEnable below, both start true.
     */
    private boolean beautyEnable = true;//美颜开关
    /**
     * Skin levels: whitening at 70 and blemish removal at 80 start above the midpoint 50,
     * sharpness below it at 40.
     */
    private int skinWhitening = 70;//美白
    private int skinBlemishRemoval = 80;//磨皮
    private int skinSaturation = 50;//饱和
    private int skinTenderness = 60;//自然
    private int skinBrightness = 50;//亮度
    private int skinSharpness = 40;//锐化
    private boolean faceTrimEnable = true;//美型开关
    /**
     * Face shape levels: most start at the midpoint 50, eyeMagnifying higher at 60 and
     * faceNarrowing lower at 40.
     */
    private int eyeMagnifying = 60;//大眼
    private int chinSlimming = 50;//下巴
    private int jawTransforming = 50;//magao
    private int foreheadTransforming = 50;//飞额头
    private int mouthTransforming = 50;//mozui
    private int noseMinifying = 50;//瘦鼻
    private int teethWhitening = 50;//美牙
    private int faceNarrowing = 40;//小脸
    private int eyeSpacing = 50;//开眼角
    private int noseElongating = 50;//长鼻
    private int eyeCorners = 50;//眼角

    // 滤镜强度, per filter
    private final Map<TiFilterEnum, Integer> filterProgress = new HashMap<TiFilterEnum, Integer>();
    /**
     * The strength of a filter with no entry, the top of the range.
     */
    private static final int DEFAULT_FILTER_PROGRESS = 100;

    public boolean isBeautyEnable() {
        return beautyEnable;
    }

    public void setBeautyEnable(boolean beautyEnable) {
        this.beautyEnable = beautyEnable;
    }

    public int getSkinWhitening() {
        return skinWhitening;
    }

    public void setSkinWhitening(int skinWhitening) {
        this.skinWhitening = skinWhitening;
    }

    public int getSkinBlemishRemoval() {
        return skinBlemishRemoval;
    }

    public void setSkinBlemishRemoval(int skinBlemishRemoval) {
        this.skinBlemishRemoval = skinBlemishRemoval;
    }

    public int getSkinSaturation() {
        return skinSaturation;
    }

    public void setSkinSaturation(int skinSaturation) {
        this.skinSaturation = skinSaturation;
    }

    public int getSkinTenderness() {
        return skinTenderness;
    }

    public void setSkinTenderness(int skinTenderness) {
        this.skinTenderness = skinTenderness;
    }

    public int getSkinBrightness() {
        return skinBrightness;
    }

    public void setSkinBrightness(int skinBrightness) {
        this.skinBrightness = skinBrightness;
    }

    public int getSkinSharpness() {
        return skinSharpness;
    }

    public boolean isFaceTrimEnable() {
        return faceTrimEnable;
    }

    public void setFaceTrimEnable(boolean faceTrimEnable) {
        this.faceTrimEnable = faceTrimEnable;
    }

    public int getEyeMagnifying() {
        return eyeMagnifying;
    }

    public void setEyeMagnifying(int eyeMagnifying) {
        this.eyeMagnifying = eyeMagnifying;
    }

    public int getChinSlimming() {
        return chinSlimming;
    }

    public void setChinSlimming(int chinSlimming) {
        this.chinSlimming = chinSlimming;
    }

    public int getJawTransforming() {
        return jawTransforming;
    }

    public void setJawTransforming(int jawTransforming) {
        this.jawTransforming = jawTransforming;
    }

    public int getForeheadTransforming() {
        return foreheadTransforming;
    }

    public void setForeheadTransforming(int foreheadTransforming) {
        this.foreheadTransforming = foreheadTransforming;
    }

    public int getMouthTransforming() {
        return mouthTransforming;
    }

    public void setMouthTransforming(int mouthTransforming) {
        this.mouthTransforming = mouthTransforming;
    }

    public int getNoseMinifying() {
        return noseMinifying;
    }

    public void setNoseMinifying(int noseMinifying) {
        this.noseMinifying = noseMinifying;
    }

    public int getTeethWhitening() {
        return teethWhitening;
    }

    public void setTeethWhitening(int teethWhitening) {
        this.teethWhitening = teethWhitening;
    }

    public int getFaceNarrowing() {
        return faceNarrowing;
    }

    public void setFaceNarrowing(int faceNarrowing) {
        this.faceNarrowing = faceNarrowing;
    }

    public int getEyeSpacing() {
        return eyeSpacing;
    }

    public int getNoseElongating() {
        return noseElongating;
    }

    public int getEyeCorners() {
        return eyeCorners;
    }

    public int getFilterProgress(TiFilterEnum tiFilterEnum) {
        // A filter without an entry, and a null key unless one was set, reads as
        // DEFAULT_FILTER_PROGRESS: after setFilterProgress(WARM_FILTER, 30), WARM_FILTER gives 30
        // and COOL_FILTER gives 100.
        Integer progress = filterProgress.get(tiFilterEnum);
        return null != progress ? progress : DEFAULT_FILTER_PROGRESS;
    }

    public void setFilterProgress(TiFilterEnum tiFilterEnum, int progress) {
        // A later call for the same filter replaces its strength, and NO_FILTER can hold one like
        // any other.
        filterProgress.put(tiFilterEnum, progress);
    }
}
