/*
 * DEVICE STAND-IN, test class path only: the part of the platform's EGL10 that the project
 * calls, implemented by the stand-in in EGLContext.
 */
package javax.microedition.khronos.egl;

public interface EGL10 extends EGL {
    // The int constants are compiled into the callers from the platform's EGL10.
    Object EGL_DEFAULT_DISPLAY = null;
    EGLContext EGL_NO_CONTEXT = null;
    EGLSurface EGL_NO_SURFACE = null;

    EGLDisplay eglGetDisplay(Object displayId);

    boolean eglInitialize(EGLDisplay display, int[] version);

    boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] numConfig);

    EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attribs);

    EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribs);

    boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context);

    EGLContext eglGetCurrentContext();

    boolean eglDestroySurface(EGLDisplay display, EGLSurface surface);

    boolean eglDestroyContext(EGLDisplay display, EGLContext context);
}
