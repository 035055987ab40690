package cn.lanratra.sdk;

import cn.lanratra.sdk.bean.TiDistortionEnum;
import cn.lanratra.sdk.bean.TiFilterEnum;
import cn.lanratra.sdk.bean.TiRockEnum;
import cn.lanratra.sdk.bean.TiRotation;
import cn.lanratra.sdk.common.BeautyParams;
import cn.lanratra.sdk.common.Logger;
import cn.lanratra.sdk.gles.OffscreenEglSurface;
import cn.lanratra.sdk.library.JniMethod;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

/**
 * Face beauty manager
 */
public class TiSDKManager {

    /**
     * Values passed as inType or outputFormat to native. renderPixels, renderTexture2D and the
     * short renderOESTexture default to FORMAT_NV21.
     */
    public static final int FORMAT_I420 = 5;
    public static final int FORMAT_NV12 = 4;
    public static final int FORMAT_NV21 = 1;
    public static final int FORMAT_RGBA = 3;

    /**
     * Eagerly built shared instance. The constructor stays public, so other instances can exist
     * and share native state with it.
     */
    private static final TiSDKManager instance = new TiSDKManager();

    private OffscreenEglSurface renderer = null;
    // 渲染环境
    private EGLContext eglContext = null;
    // 美颜参数
    private BeautyParams params = new BeautyParams();

    // 美颜参数默认值
    private boolean beautyEnable = params.isBeautyEnable();//美颜开关

    private int skinWhitening = params.getSkinWhitening();//美白
    private int skinBlemishRemoval = params.getSkinBlemishRemoval();//磨皮
    private int skinSaturation = params.getSkinSaturation();//饱和
    private int skinTenderness = params.getSkinTenderness();//自然
    private int skinBrightness = params.getSkinBrightness();//亮度
    private int skinSharpness = params.getSkinSharpness();//锐化

    private boolean faceTrimEnable = params.isFaceTrimEnable();//美型开关

    private int eyeMagnifying = params.getEyeMagnifying();//大眼
    private int chinSlimming = params.getChinSlimming();//下巴
    private int jawTransforming = params.getJawTransforming();//magao
    private int foreheadTransforming = params.getForeheadTransforming();//飞额头
    private int mouthTransforming = params.getMouthTransforming();//mozui
    private int noseMinifying = params.getNoseMinifying();//瘦鼻
    private int teethWhitening = params.getTeethWhitening();//美牙
    private int faceNarrowing = params.getFaceNarrowing();//小脸
    private int eyeSpacing = params.getEyeSpacing();//开眼角
    private int noseElongating = params.getNoseElongating();//长鼻
    private int eyeCorners = params.getEyeCorners();//眼角

    public static TiSDKManager getInstance() {
        return instance;
    }

    /**
     * Pushes every cached default into native so native state matches the getters from the start.
     * The JniMethod calls are static and take no instance, so every TiSDKManager, including ones
     * made by TiSDKManagerBuilder, writes the same native settings and the last writer wins.
     */
    public TiSDKManager() {
        setBeautyEnable(beautyEnable);

        setSkinWhitening(skinWhitening);
        setSkinBlemishRemoval(skinBlemishRemoval);
        setSkinSaturation(skinSaturation);
        setSkinTenderness(skinTenderness);
        setSkinBrightness(skinBrightness);
        setSkinSharpness(skinSharpness);

        setFaceTrimEnable(faceTrimEnable);

        setEyeMagnifying(eyeMagnifying);
        setChinSlimming(chinSlimming);
        setJawTransforming(jawTransforming);
        setForeheadTransforming(foreheadTransforming);
        setMouthTransforming(mouthTransforming);
        setNoseMinifying(noseMinifying);
        setTeethWhitening(teethWhitening);
        setFaceNarrowing(faceNarrowing);
        setEyeSpacing(eyeSpacing);
        setNoseElongating(noseElongating);
        setEyeCorners(eyeCorners);
    }

    public void destroy() {
        // Native release runs before the offscreen surface is released, the same order used in
        // renderImage and renderPixels.
        JniMethod.renderRelease();

        if (this.renderer != null) {
            this.renderer.release();
            this.renderer = null;
        }

        // Copies cached values back into params after release. eglContext is not cleared, so the
        // next render call in the same context does not release again.
        params.setBeautyEnable(beautyEnable);
        params.setSkinWhitening(skinWhitening);
        params.setSkinBlemishRemoval(skinBlemishRemoval);
        params.setSkinSaturation(skinSaturation);
        params.setSkinTenderness(skinTenderness);
        params.setSkinBrightness(skinBrightness);

        params.setFaceTrimEnable(faceTrimEnable);

        params.setEyeMagnifying(eyeMagnifying);
        params.setChinSlimming(chinSlimming);
        params.setJawTransforming(jawTransforming);
        params.setForeheadTransforming(foreheadTransforming);
        params.setMouthTransforming(mouthTransforming);
        params.setNoseMinifying(noseMinifying);
        params.setTeethWhitening(teethWhitening);
        params.setFaceNarrowing(faceNarrowing);
    }

    public void switchCamera() {
       // Only releases resources. The next render call rebuilds an offscreen surface if no context
       // is current; the cached settings are not pushed to native again here.
       destroy();
    }

    /**
     * 开启/关闭美妆
     */
    public void enableMakeup(boolean enable) {
        JniMethod.enableMakeup(enable);
    }

    /**
     * 下巴
     * @return
     */
    public int getChinSlimming() {
        // Getters return the last value set through this instance, not a value read back from
        // native. Another instance can have changed native since.
        return chinSlimming;
    }

    /**
     * 眼角
     * @return
     */
    public int getEyeCorners() {
        return eyeCorners;
    }

    /**
     * 大眼
     * @return
     */
    public int getEyeMagnifying() {
        return eyeMagnifying;
    }

    /**
     * 开眼角
     * @return
     */
    public int getEyeSpacing() {
        return eyeSpacing;
    }

    /**
     * 小脸
     * @return
     */
    public int getFaceNarrowing() {
        return faceNarrowing;
    }

    /**
     * 获取滤镜强度
     */
    public int getFilterProgress(TiFilterEnum tiFilterEnum)
    {
        // Filter strength is kept per filter in params, not in a field, and only the two-argument
        // setFilterEnum records it.
        return params.getFilterProgress(tiFilterEnum);
    }

    /**
     * 飞额头
     * @return
     */
    public int getForeheadTransforming() {
        return foreheadTransforming;
    }

    /**
     * ma gao
     * @return
     */
    public int getJawTransforming() {
        return jawTransforming;
    }

    /**
     * mo zui
     * @return
     */
    public int getMouthTransforming() {
        return mouthTransforming;
    }

    /**
     * 长鼻
     * @return
     */
    public int getNoseElongating() {
        return noseElongating;
    }

    /**
     * 瘦鼻
     * @return
     */
    public int getNoseMinifying() {
        return noseMinifying;
    }

    /**
     * 磨皮
     * @return
     */
    public int getSkinBlemishRemoval() {
        return skinBlemishRemoval;
    }

    /**
     * 亮度
     * @return
     */
    public int getSkinBrightness() {
        return skinBrightness;
    }

    /**
     * 饱和
     * @return
     */
    public int getSkinSaturation() {
        return skinSaturation;
    }

    /**
     * 锐化
     * @return
     */
    public int getSkinSharpness() {
        return skinSharpness;
    }

    /**
     * 自然
     * @return
     */
    public int getSkinTenderness() {
        return skinTenderness;
    }

    /**
     * 美白
     * @return
     */
    public int getSkinWhitening() {
        return skinWhitening;
    }

    /**
     * 美牙
     * @return
     */
    public int getTeethWhitening() {
        return teethWhitening;
    }

    /**
     * 是否开启美颜
     */
    public boolean isBeautyEnable() {
        return beautyEnable;
    }

    /**
     * 是否开启美型
     * @return
     */
    public boolean isFaceTrimEnable() {
        return faceTrimEnable;
    }

    /**
     * 渲染开关
     * @param isEnable
     */
    public void renderEnable(boolean isEnable)
    {
        // Not cached. There is no getter for this switch, nor for enableMakeup.
        JniMethod.renderSwitch(isEnable);
    }

    /**
     * 将图像数据传输给sdk 渲染
     * @param data  图像数据
     * @param w 图像宽度
     * @param h 图像高度
     * @param tiRotation 图像方向
     * @param flipHorizontal
     * @param imageFormat 图像格式，nv21/rgba
     */
    public void renderImage(byte[] data, int imageFormat, int w, int h, TiRotation tiRotation, boolean flipHorizontal, int inType) {

        // eglGetCurrentContext is per thread. With none current, any earlier offscreen surface is
        // torn down after the native release and replaced by one sized w×h, even if the size has
        // not changed.
        if (((EGL10) EGLContext.getEGL()).eglGetCurrentContext() == EGL10.EGL_NO_CONTEXT) {
            // no EGL context on this thread: create an offscreen one
            if (this.renderer != null) {
                JniMethod.renderRelease();
                this.renderer.release();
                this.renderer = null;
            }
            this.renderer = new OffscreenEglSurface(w, h);
        }

        JniMethod.renderImage(data, imageFormat, w, h, 0, 0, flipHorizontal, tiRotation.getValue(), inType);
    }

    /**
     * OES 纹理渲染
     * @param oesTexId
     * @param w
     * @param h
     * @param tiRotation
     * @param flipHorizontal
     *
     * @return outputTexture 纹理
     */
    public int renderOESTexture(int oesTexId, int w, int h,TiRotation tiRotation, boolean flipHorizontal) {
        // Fixed inType FORMAT_NV21. Use the overload below for another input type.
        return JniMethod.renderOesTexture(oesTexId, w, h, 0, 0, flipHorizontal, tiRotation.getValue(), FORMAT_NV21);
    }

    /**
     * OES 纹理渲染
     * @param oesTexId
     * @param w
     * @param h
     * @param tiRotation
     * @param flipHorizontal
     * @param inType
     * @return
     */
    public int renderOESTexture(int oesTexId, int w, int h, TiRotation tiRotation, boolean flipHorizontal, int inType) {
        return JniMethod.renderOesTexture(oesTexId, w, h, 0, 0, flipHorizontal, tiRotation.getValue(), inType);
    }

    /**
     * 纹理转换为 nv21 等数据，传输给 sdk + 渲染
     * @param data 输出的byte 数组
     * @param oesTexId 纹理ID
     * @param w 纹理宽度
     * @param h 纹理高度
     * @param tiRotation 旋转角度
     * @param flipHorizontal
     */
    public void renderPixels(byte[] data, int oesTexId, int w, int h, TiRotation tiRotation, boolean flipHorizontal){
        renderPixels(data, oesTexId,  w,  h,  tiRotation,  flipHorizontal, FORMAT_NV21);
    }

    /**
     * 纹理转换为 nv21 等数据，传输给 sdk + 渲染
     * @param data 输出的byte 数组
     * @param oesTexId 纹理ID
     * @param w 纹理宽度
     * @param h 纹理高度
     * @param tiRotation 旋转角度
     * @param flipHorizontal
     * @param outputFormat 输出的图像格式
     */
    public void renderPixels(byte[] data, int oesTexId, int w, int h, TiRotation tiRotation, boolean flipHorizontal, int outputFormat){

        // A thread with no current EGL context gets an offscreen surface sized w×h; an existing
        // one is released, native resources first, and rebuilt. This branch leaves eglContext
        // untouched.
        if (((EGL10) EGLContext.getEGL()).eglGetCurrentContext() == EGL10.EGL_NO_CONTEXT) {
            // no EGL context on this thread: create an offscreen one

            if (this.renderer != null) {
                JniMethod.renderRelease();
                this.renderer.release();
                this.renderer = null;
            }
            this.renderer = new OffscreenEglSurface(w, h);
        }else {
            // Multi-threading
            if (this.eglContext == null) {
                // The first context seen is only recorded. Later, a different current context
                // (compared by reference) drops the native render resources, since GL objects
                // belong to the context they were created in.
                this.eglContext = ((EGL10) EGLContext.getEGL()).eglGetCurrentContext();
            }else if(this.eglContext != ((EGL10) EGLContext.getEGL()).eglGetCurrentContext()){
                this.eglContext = ((EGL10) EGLContext.getEGL()).eglGetCurrentContext();
                // context changed: release old render resources
                JniMethod.renderRelease();
            }
        }

        // Size data for the outputFormat passed. An NV21 frame of w×h takes w*h*3/2 bytes, so
        // 1280×720 needs 1,382,400.
        JniMethod.renderPixels(data, oesTexId,  w,  h, 0, 0,  flipHorizontal,  tiRotation.getValue(), outputFormat);
    }

    /**
     * 做texure2d sdk 的美化和渲染
     * @param texture2dId texture2d the origin texture
     * @param w  width
     * @param h height
     * @param tiRotation rotation
     * @param flipHorizontal  horizontal flip or no
     *
     * @return output texture
     */
    public int renderTexture2D(int texture2dId, int w, int h, TiRotation tiRotation, boolean flipHorizontal)
    {
        // Passes FORMAT_NV21 as inType.
        return renderTexture2D(texture2dId, w, h, tiRotation, flipHorizontal, FORMAT_NV21);
    }

    /**
     * 做texure2d sdk 的美化和渲染
     * @param texture2dId texture2d the origin texture
     * @param w  width
     * @param h height
     * @param tiRotation rotation
     * @param flipHorizontal  horizontal flip or no
     * @param inType Type of input image
     * @return output texture
     */
    public int renderTexture2D(int texture2dId, int w, int h, TiRotation tiRotation, boolean flipHorizontal, int inType)
    {
        // Multi-threading
        if (this.eglContext == null) {
            // Same context tracking as renderPixels, but with no offscreen fallback. The texture
            // id only has meaning in the caller's context, so that context must be current on this
            // thread.
            this.eglContext = ((EGL10) EGLContext.getEGL()).eglGetCurrentContext();
        }else if(this.eglContext != ((EGL10) EGLContext.getEGL()).eglGetCurrentContext()){
            this.eglContext = ((EGL10) EGLContext.getEGL()).eglGetCurrentContext();
            // context changed: release old render resources
            JniMethod.renderRelease();
        }
        return  JniMethod.renderTexture2D(texture2dId, w, h, 0, 0,  flipHorizontal,  tiRotation.getValue(), inType);
    }

    /**
     * 美颜开关
     * @param isEnable
     */
    public void setBeautyEnable(boolean isEnable) {
        // Native first, then the field: if the JNI call throws, the getter keeps the old value.
        // Values go to native unchecked. The same pattern holds for every int setter below.
        JniMethod.enableBeauty(isEnable);
        this.beautyEnable = isEnable;
    }

    /**
     * 设置腮红模板
     * @param path
     */
    public void setBlusher(String path) {
        JniMethod.setBlusher(path);
    }

    /**
     * 设置眉毛模板
     * @param path
     */
    public void setBrowPencil(String path) {
        JniMethod.setBrowPencil(path);
    }

    /**
     * 设置下巴
     * @param value
     */
    public void setChinSlimming(int value) {
        JniMethod.setChinSlimming(value);
        this.chinSlimming = value;
    }

    /**
     * 设置哈哈镜效果
     * @param tiDistortionEnum
     */
    public void setDistortionEnum(TiDistortionEnum tiDistortionEnum) {
        // A null enum throws NullPointerException at getValue before native is called. The same
        // applies to tiRotation in the render methods.
        JniMethod.setDistortion(tiDistortionEnum.getValue());
    }

    /**
     * 眼角
     * @param value
     */
    public void setEyeCorners(int value) {
        JniMethod.setEyeCorners(value);
        this.eyeCorners = value;
    }

    /**
     * 大眼
     * @param value
     */
    public void setEyeMagnifying(int value) {
        JniMethod.setEyeMagnifying(value);
        this.eyeMagnifying = value;
    }

    /**
     * 设置眼影模板
     * @param path
     */
    public void setEyeShadow(String path) {
        JniMethod.setEyeShadow(path);
    }

    /**
     * 开眼角
     * @param value
     */
    public void setEyeSpacing(int value) {
        JniMethod.setEyeSpacing(value);
        this.eyeSpacing = value;
    }

    /**
     * 瘦脸
     * @param value
     */
    public void setFaceNarrowing(int value) {
        JniMethod.setFaceNarrowing(value);
        this.faceNarrowing = value;
    }

    /**
     * 开启美型
     * @param isEnable
     */
    public void setFaceTrimEnable(boolean isEnable) {
        JniMethod.enableFaceTrim(isEnable);
        this.faceTrimEnable = isEnable;
    }

    @Deprecated
    public void setFilterEnum( TiFilterEnum tiFilterEnum) {
        // Sends only the filter. Progress is not recorded, so getFilterProgress keeps its prior
        // value for this filter.
        JniMethod.setFilter(tiFilterEnum.getValue());
    }

    /**
     * 通过调节指定索引滤镜强度改变画面色调
     * @param tiFilterEnum  tiFilterEnum  滤镜索引值
     * @param progress 滤镜色调强度值
     */
    public void setFilterEnum( TiFilterEnum tiFilterEnum, int progress) {
        JniMethod.setFilter(tiFilterEnum.getValue(), progress);
        params.setFilterProgress(tiFilterEnum, progress);
    }

    /**
     * 飞额头
     * @param value
     */
    public void setForeheadTransforming(int value) {
        JniMethod.setForeheadTransforming(value);
        this.foreheadTransforming = value;
    }

    /**
     * gift
     * @param path
     */
    public void setGift(String path) {
        JniMethod.setGift(path);
    }

    /**
     * setGreenScreen
     * @param path
     */
    public void setGreenScreen(String path) {
        JniMethod.setGreenScreen(path);
    }

    /**
     * setInteraction
     * @param path
     */
    public void setInteraction(String path) {
        JniMethod.setInteraction(path);
    }

    /**
     * 麻杆
     * @param value
     */
    public void setJawTransforming(int value) {
        JniMethod.setJawTransforming(value);
        this.jawTransforming = value;
    }

    /**
     * 设置口红模板
     * @param path
     */
    public void setLipGloss(String path) {
        JniMethod.setLipGloss(path);
    }

    /**
     * setMask
     * @param path
     *
     */
    public void setMask(String path) {
        JniMethod.setMask(path);
    }

    /**
     * 模嘴
     * @param value
     */
    public void setMouthTransforming(int value) {
        JniMethod.setMouthTransforming(value);
        this.mouthTransforming = value;
    }

    /**
     * 长鼻
     * @param value
     */
    public void setNoseElongating(int value) {
        JniMethod.setNoseElongating(value);
        this.noseElongating = value;
    }

    /**
     * 瘦鼻
     * @param value
     */
    public void setNoseMinifying(int value) {
        JniMethod.setNoseMinifying(value);
        this.noseMinifying = value;
    }


    /**
     * 设置 rock 效果
     * @param tiRockEnum
     */
    public void setRockEnum(TiRockEnum tiRockEnum) {
        JniMethod.setRock(tiRockEnum.getValue());
    }

    /**
     * 磨皮
     * @param value
     */
    public void setSkinBlemishRemoval(int value) {
        JniMethod.setSkinBlemishRemoval(value);
        this.skinBlemishRemoval = value;
    }

    /**
     * 亮度
     * @param value
     */
    public void setSkinBrightness(int value) {
        JniMethod.setSkinBrightness(value);
        this.skinBrightness = value;
    }

    /**
     * 饱和度
     * @param value
     */
    public void setSkinSaturation(int value) {
        JniMethod.setSkinSaturation(value);
        this.skinSaturation = value;
    }

    /**
     * 锐化
     * @param value
     */
    public void setSkinSharpness(int value) {
        JniMethod.setSkinSharpness(value);
        this.skinSharpness = value;
    }

    /**
     * 自然
     * @param value
     */
    public void setSkinTenderness(int value) {
        JniMethod.setSkinTenderness(value);
        this.skinTenderness = value;
    }

    /**
     * 美白
     * @param value
     */
    public void setSkinWhitening(int value) {
        JniMethod.setSkinWhitening(value);
        this.skinWhitening = value;
    }

    /**
     * 设置贴纸道具
     * @param path
     */
    public void setSticker(String path) {
        JniMethod.setSticker(path);
    }

    /**
     * 美牙
     * @param value
     */
    public void setTeethWhitening(int value) {
        JniMethod.setTeethWhitening(value);
        this.teethWhitening = value;
    }

    /**
     * 设置水印
     * @param path 图片地址
     * @param x 水平方向间距，范围[0,100]
     * @param y 垂直方向间距，范围[0,100]
     * @param w 水印宽度，范围[0,100]，且 x + w 不超过 100
     * @param flipHorizontal 水平反向
     */
    public void setWatermark(boolean flipHorizontal, int x, int y, int w, String path){
        // x, y and w are percentages, and x + w must not exceed 100: x=70, w=30 passes, x=80, w=30
        // is rejected. Only the horizontal extent is combined; y is checked alone. Rejected input
        // is logged and native is not called.
        if (x < 0 || x > 100 || y < 0 ||y > 100 || w < 0 || w > 100 ||  (x + w > 100 )){
            Logger.error("TiSDK", "水印参数不正确");
            return;
        }
        JniMethod.setWatermark(flipHorizontal,x,y,w,path);
    }
}
