/*
 * The constructor does the whole EGL set-up in the required order, display, config, context,
 * pbuffer surface, and then binds them, so GL calls on the constructing thread draw into the
 * pbuffer straight away; release undoes the binding and frees the surface and the context.
 */
package cn.lanratra.sdk.gles;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * 离屏渲染环境: a pbuffer surface of w x h with a GLES 2 context, made current on the thread that
 * creates it, for rendering where the caller has no EGL context.
 */
public class OffscreenEglSurface {

    /**
     * Not defined on the EGL10 interface, so declared here for the config and context attribute
     * lists.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;

    private final EGL10 egl;
    private final EGLDisplay display;
    private final EGLContext context;
    private final EGLSurface surface;

    public OffscreenEglSurface(int w, int h) {
        egl = (EGL10) EGLContext.getEGL();
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        // The major and minor version written into this array are not kept.
        egl.eglInitialize(display, new int[2]);

        int[] configAttribs = {
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_NONE
        };
        // Room for one config only: EGL puts its best match for the 8-bit RGBA, ES 2, pbuffer
        // attributes first, and the count written to the last array is not read.
        EGLConfig[] configs = new EGLConfig[1];
        egl.eglChooseConfig(display, configAttribs, configs, 1, new int[1]);

        int[] contextAttribs = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
        // EGL_NO_CONTEXT shares no GL objects with another context; client version 2 makes a GLES
        // 2 context to match the config.
        context = egl.eglCreateContext(display, configs[0], EGL10.EGL_NO_CONTEXT, contextAttribs);
        int[] surfaceAttribs = {EGL10.EGL_WIDTH, w, EGL10.EGL_HEIGHT, h, EGL10.EGL_NONE};
        surface = egl.eglCreatePbufferSurface(display, configs[0], surfaceAttribs);
        // eglMakeCurrent binds to the calling thread only, so GL calls from another thread do not
        // reach this surface.
        egl.eglMakeCurrent(display, surface, surface, context);
    }

    public void release() {
        // Unbinding first lets the destroy calls free the surface and context at once, since EGL
        // defers destroying what is still current; it unbinds whatever the calling thread has
        // current.
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(display, surface);
        egl.eglDestroyContext(display, context);
    }
}
