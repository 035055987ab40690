/*
 * STAND-IN, not the real engine. The native beauty render engine that this bridge loads cannot be
 * had here, so this plain Java class stands in for it with the static methods TiSDKManager calls.
 * It keeps the last value of each setting, switch and effect path it is given, as the engine
 * would, and renders as a pass-through: byte frames are left as they are and texture calls return
 * the input texture id. get(name) reads back what it keeps, under the method's name.
 */
package cn.lanratra.sdk.library;

import java.util.HashMap;
import java.util.Map;

public class JniMethod {

    private static final Map<String, Object> kept = new HashMap<String, Object>();

    public static synchronized Object get(String name) {
        return kept.get(name);
    }

    private static synchronized void keep(String name, Object value) {
        kept.put(name, value);
    }

    /**
     * Only counts calls, starting at 1, and frees nothing, unlike the native engine this class
     * loads in the library.
     */
    public static synchronized void renderRelease() {
        Integer releases = (Integer) kept.get("renderRelease");
        keep("renderRelease", null == releases ? 1 : releases + 1);
    }

    public static void renderSwitch(boolean enable) {
        keep("renderSwitch", enable);
    }

    public static void enableMakeup(boolean enable) {
        keep("enableMakeup", enable);
    }

    public static void enableBeauty(boolean enable) {
        keep("enableBeauty", enable);
    }

    public static void enableFaceTrim(boolean enable) {
        keep("enableFaceTrim", enable);
    }

    public static void setFilter(int filter) {
        keep("setFilter", filter);
    }

    public static void setFilter(int filter, int progress) {
        keep("setFilter", filter);
        keep("setFilterProgress", progress);
    }

    public static void setDistortion(int distortion) {
        keep("setDistortion", distortion);
    }

    public static void setRock(int rock) {
        keep("setRock", rock);
    }

    public static void setWatermark(boolean flipHorizontal, int x, int y, int w, String path) {
        keep("setWatermark", flipHorizontal + " " + x + " " + y + " " + w + " " + path);
    }

    public static void setChinSlimming(int value) {
        keep("setChinSlimming", value);
    }

    public static void setEyeCorners(int value) {
        keep("setEyeCorners", value);
    }

    public static void setEyeMagnifying(int value) {
        keep("setEyeMagnifying", value);
    }

    public static void setEyeSpacing(int value) {
        keep("setEyeSpacing", value);
    }

    public static void setFaceNarrowing(int value) {
        keep("setFaceNarrowing", value);
    }

    public static void setForeheadTransforming(int value) {
        keep("setForeheadTransforming", value);
    }

    public static void setJawTransforming(int value) {
        keep("setJawTransforming", value);
    }

    public static void setMouthTransforming(int value) {
        keep("setMouthTransforming", value);
    }

    public static void setNoseElongating(int value) {
        keep("setNoseElongating", value);
    }

    public static void setNoseMinifying(int value) {
        keep("setNoseMinifying", value);
    }

    public static void setSkinBlemishRemoval(int value) {
        keep("setSkinBlemishRemoval", value);
    }

    public static void setSkinBrightness(int value) {
        keep("setSkinBrightness", value);
    }

    public static void setSkinSaturation(int value) {
        keep("setSkinSaturation", value);
    }

    public static void setSkinSharpness(int value) {
        keep("setSkinSharpness", value);
    }

    public static void setSkinTenderness(int value) {
        keep("setSkinTenderness", value);
    }

    public static void setSkinWhitening(int value) {
        keep("setSkinWhitening", value);
    }

    public static void setTeethWhitening(int value) {
        keep("setTeethWhitening", value);
    }

    public static void setBlusher(String path) {
        keep("setBlusher", path);
    }

    public static void setBrowPencil(String path) {
        keep("setBrowPencil", path);
    }

    public static void setEyeShadow(String path) {
        keep("setEyeShadow", path);
    }

    public static void setGift(String path) {
        keep("setGift", path);
    }

    public static void setGreenScreen(String path) {
        keep("setGreenScreen", path);
    }

    public static void setInteraction(String path) {
        keep("setInteraction", path);
    }

    public static void setLipGloss(String path) {
        keep("setLipGloss", path);
    }

    public static void setMask(String path) {
        keep("setMask", path);
    }

    public static void setSticker(String path) {
        keep("setSticker", path);
    }

    /**
     * Frames are left as they are; the call is kept as its size and rotation.
     */
    public static void renderImage(byte[] data, int imageFormat, int w, int h, int x, int y,
                                   boolean flipHorizontal, int rotation, int inType) {
        keep("renderImage", w + "x" + h + " " + rotation);
    }

    public static void renderPixels(byte[] data, int texId, int w, int h, int x, int y,
                                    boolean flipHorizontal, int rotation, int outputFormat) {
        keep("renderPixels", w + "x" + h + " " + rotation);
    }

    public static int renderOesTexture(int texId, int w, int h, int x, int y,
                                       boolean flipHorizontal, int rotation, int inType) {
        keep("renderOesTexture", w + "x" + h + " " + rotation);
        return texId;
    }

    public static int renderTexture2D(int texId, int w, int h, int x, int y,
                                      boolean flipHorizontal, int rotation, int inType) {
        keep("renderTexture2D", w + "x" + h + " " + rotation);
        return texId;
    }
}
