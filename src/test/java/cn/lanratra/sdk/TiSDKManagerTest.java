/*
 * Tests TiSDKManager and its builder by reading back what reached JniMethod and comparing it with
 * the manager's own getters; JniMethod keeps the last value given to each of its methods under
 * that method's name. The render tests use the EGL from EGLContext.getEGL(), whose current context
 * is kept per thread. With it they start a frame with no context, or change the context between
 * frames. JniMethod's map is static and is never cleared, so release counts are compared with a
 * count taken before the step under test.
 */
package cn.lanratra.sdk;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

import cn.lanratra.sdk.bean.TiDistortionEnum;
import cn.lanratra.sdk.bean.TiFilterEnum;
import cn.lanratra.sdk.bean.TiRockEnum;
import cn.lanratra.sdk.bean.TiRotation;
import cn.lanratra.sdk.common.BeautyParams;
import cn.lanratra.sdk.library.JniMethod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

/**
 * The engine is the stand-in in stubs/ and EGL the device stand-in, which keeps one current
 * context per thread.
 */
@RunWith(RobolectricTestRunner.class)
public class TiSDKManagerTest {

    /**
     * getEGL always returns the same instance, so the contexts made current here are the ones the
     * manager sees.
     */
    private final EGL10 egl = (EGL10) EGLContext.getEGL();

    @After
    public void noContextLeft() {
        // Passing EGL_NO_CONTEXT clears this thread's context. The tests share the thread, so
        // without this a later test would start with a context already current and renderImage
        // would not make its own.
        egl.eglMakeCurrent(null, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
    }

    private static int releases() {
        Object releases = JniMethod.get("renderRelease");
        return null == releases ? 0 : (Integer) releases;
    }

    private EGLContext makeContextCurrent() {
        // Each call makes a new context, so making a second one current is a change of context for
        // the manager. The nulls are accepted because this EGL ignores display, config and
        // attributes.
        EGLContext context = egl.eglCreateContext(null, null, EGL10.EGL_NO_CONTEXT, null);
        egl.eglMakeCurrent(null, null, null, context);
        return context;
    }

    @Test
    public void beautyAndFaceTrimValuesReachTheEngineAndAreReadBack() {
        TiSDKManager manager = new TiSDKManagerBuilder().setSkinWhitening(33).setBeautyEnable(false)
                .setFaceTrimEnable(true).setEyeMagnifying(44).build();
        // Sharpness is never set on the builder, yet it reaches the engine with the BeautyParams
        // default, so build sends every value and not only the ones set.
        assertEquals(new BeautyParams().getSkinSharpness(), JniMethod.get("setSkinSharpness"));
        assertEquals(33, manager.getSkinWhitening());
        assertEquals(33, JniMethod.get("setSkinWhitening"));
        assertFalse(manager.isBeautyEnable());
        assertEquals(false, JniMethod.get("enableBeauty"));
        assertEquals(44, manager.getEyeMagnifying());

        TiSDKManager.getInstance().setNoseElongating(12);
        assertEquals(12, TiSDKManager.getInstance().getNoseElongating());
        assertEquals(12, JniMethod.get("setNoseElongating"));
    }

    @Test
    public void filterStrengthIsKeptPerFilter() {
        TiSDKManager manager = new TiSDKManagerBuilder().setFilterEnum(TiFilterEnum.SKETCH_FILTER, 30)
                .setFilterEnum(TiFilterEnum.SOFTLIGHT_FILTER, 70).build();
        // The engine keeps only the last filter, SOFTLIGHT at 70. The manager keeps a strength for
        // each filter, so SKETCH still reads 30.
        assertEquals(TiFilterEnum.SOFTLIGHT_FILTER.getValue(), JniMethod.get("setFilter"));
        assertEquals(70, JniMethod.get("setFilterProgress"));
        assertEquals(30, manager.getFilterProgress(TiFilterEnum.SKETCH_FILTER));
        assertEquals(70, manager.getFilterProgress(TiFilterEnum.SOFTLIGHT_FILTER));

        int before = manager.getFilterProgress(TiFilterEnum.WARM_FILTER);
        // Choosing WARM with no strength keeps whatever strength the manager held for WARM before.
        manager.setFilterEnum(TiFilterEnum.WARM_FILTER);
        assertEquals(TiFilterEnum.WARM_FILTER.getValue(), JniMethod.get("setFilter"));
        assertEquals(before, manager.getFilterProgress(TiFilterEnum.WARM_FILTER));
    }

    @Test
    public void effectsAndMakeupReachTheEngine() {
        new TiSDKManagerBuilder().setDistortionEnum(TiDistortionEnum.ET_DISTORTION)
                .setRockEnum(TiRockEnum.LIGHT_COLOR_ROCK).setSticker("s").setGift("g").setInteraction("i")
                .setBlusher("b").setBrowPencil("p").setEyeShadow("e").setLipGloss("l")
                .enableMakeup(true).renderEnable(false).build().setMask("m");
        TiSDKManager.getInstance().setGreenScreen("gs");
        assertEquals(TiDistortionEnum.ET_DISTORTION.getValue(), JniMethod.get("setDistortion"));
        assertEquals(TiRockEnum.LIGHT_COLOR_ROCK.getValue(), JniMethod.get("setRock"));
        String[][] paths = {{"setSticker", "s"}, {"setGift", "g"}, {"setInteraction", "i"}, {"setBlusher", "b"},
                {"setBrowPencil", "p"}, {"setEyeShadow", "e"}, {"setLipGloss", "l"}, {"setMask", "m"},
                {"setGreenScreen", "gs"}};
        for (String[] path : paths) {
            assertEquals(path[0], path[1], JniMethod.get(path[0]));
        }
        assertEquals(true, JniMethod.get("enableMakeup"));
        assertEquals(false, JniMethod.get("renderSwitch"));
    }

    @Test
    public void watermarkOutsideItsPercentagesIsRefusedAndLogged() {
        TiSDKManager manager = new TiSDKManager();
        manager.setWatermark(true, 70, 10, 30, "w.png");
        assertEquals("true 70 10 30 w.png", JniMethod.get("setWatermark"));

        // The accepted call has x 70 and width 30, which ends at 100. This one moves x to 80,
        // which ends at 110, and the next one has y -1.
        manager.setWatermark(false, 80, 10, 30, "wide.png");
        manager.setWatermark(false, 0, -1, 30, "above.png");
        assertEquals("true 70 10 30 w.png", JniMethod.get("setWatermark"));
        // ShadowLog is reset for each Robolectric test, so the two entries are the two refusals.
        assertEquals(2, ShadowLog.getLogsForTag("TiSDK").size());
    }

    @Test
    public void renderImageWithoutAContextMakesAnOffscreenOne() {
        TiSDKManager manager = new TiSDKManager();
        // 640 x 480 x 3 / 2 = 460800 bytes, the NV21 size: 307200 bytes of luma and 153600 of
        // interleaved chroma.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        frame[7] = 9;
        manager.renderImage(frame, TiSDKManager.FORMAT_NV21, 640, 480, TiRotation.CLOCKWISE_ROTATION_90, false, TiSDKManager.FORMAT_NV21);
        EGLContext offscreen = egl.eglGetCurrentContext();
        // noContextLeft left no context current, so the context now current was made by
        // renderImage.
        assertNotSame(EGL10.EGL_NO_CONTEXT, offscreen);
        // JniMethod.renderImage keeps width x height and rotation, so CLOCKWISE_ROTATION_90
        // arrives as 90.
        assertEquals("640x480 90", JniMethod.get("renderImage"));
        assertEquals(9, frame[7]);

        manager.renderImage(frame, TiSDKManager.FORMAT_NV21, 640, 480, TiRotation.CLOCKWISE_ROTATION_0, false, TiSDKManager.FORMAT_NV21);
        // A second frame reuses the same offscreen context rather than making another.
        assertSame(offscreen, egl.eglGetCurrentContext());
    }

    @Test
    public void aChangedContextReleasesTheEngineResources() {
        TiSDKManager manager = new TiSDKManager();
        makeContextCurrent();
        assertEquals(5, manager.renderTexture2D(5, 64, 64, TiRotation.CLOCKWISE_ROTATION_0, false));
        manager.renderPixels(new byte[64 * 64 * 3 / 2], 5, 64, 64, TiRotation.CLOCKWISE_ROTATION_0, false);
        assertEquals(7, manager.renderOESTexture(7, 64, 64, TiRotation.CLOCKWISE_ROTATION_180, false));
        // The count is read after three calls on one context, so a release seen later can only
        // come from the change of context.
        int releases = releases();

        makeContextCurrent();
        manager.renderPixels(new byte[64 * 64 * 3 / 2], 5, 64, 64, TiRotation.CLOCKWISE_ROTATION_270, false);
        // One release for the new context; renderPixels still runs after it, as the 270 shows.
        assertEquals(releases + 1, releases());
        assertEquals("64x64 270", JniMethod.get("renderPixels"));
        makeContextCurrent();
        manager.renderTexture2D(5, 64, 64, TiRotation.CLOCKWISE_ROTATION_0, false);
        assertEquals(releases + 2, releases());
    }

    @Test
    public void destroyAndSwitchCameraReleaseAndKeepTheValues() {
        TiSDKManager manager = new TiSDKManagerBuilder().setSkinWhitening(21).build();
        // 2 x 2 x 3 / 2 = 6 bytes. Rendering here gives the manager an offscreen context for
        // destroy to take off the thread.
        manager.renderImage(new byte[6], TiSDKManager.FORMAT_NV21, 2, 2, TiRotation.CLOCKWISE_ROTATION_0, false, TiSDKManager.FORMAT_NV21);
        int releases = releases();
        manager.destroy();
        assertEquals(releases + 1, releases());
        assertSame(EGL10.EGL_NO_CONTEXT, egl.eglGetCurrentContext());
        manager.switchCamera();
        assertEquals(releases + 2, releases());
        assertEquals(21, manager.getSkinWhitening());
    }

    @Test
    public void resourcePathsAreUnderTheAppsFilesDir() {
        Context context = RuntimeEnvironment.getApplication();
        String root = context.getFilesDir().getAbsolutePath() + "/lanratra";
        assertEquals(root, ResourcePaths.getRootPath(context));
        assertEquals(root + "/gift/gifts.json", ResourcePaths.getGiftsPath(context));
        assertEquals(root + "/makeup/blusher/config.json", ResourcePaths.getBlusherConfigPath(context));
        assertEquals(root + "/watermark/watermarks.json", ResourcePaths.getWatermarksPath(context));
    }
}
