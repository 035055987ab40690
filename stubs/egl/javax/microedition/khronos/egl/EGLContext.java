/*
 * DEVICE STAND-IN, test class path only. The device's EGL cannot run under Robolectric (its
 * native class init fails), so this replaces the platform's EGLContext for the tests and the
 * example: getEGL() gives an EGL10 with no GPU behind it that keeps one current context per
 * thread, so that "no context on this thread" and "context changed" happen for real.
 */
package javax.microedition.khronos.egl;

public abstract class EGLContext {

    private static final EGL EGL_INSTANCE = new EGL10() {

        private final ThreadLocal<EGLContext> current = new ThreadLocal<EGLContext>();

        public EGLDisplay eglGetDisplay(Object displayId) {
            return new EGLDisplay() {};
        }

        public boolean eglInitialize(EGLDisplay display, int[] version) {
            version[0] = 1;
            version[1] = 4;
            return true;
        }

        // Ignores the attributes and size and always gives one config, unlike the platform, which
        // returns only configs that match.
        public boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs,
                                       int size, int[] numConfig) {
            configs[0] = new EGLConfig() {};
            numConfig[0] = 1;
            return true;
        }

        public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share,
                                           int[] attribs) {
            return new EGLContext() {};
        }

        public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribs) {
            return new EGLSurface() {};
        }

        public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read,
                                      EGLContext context) {
            current.set(context);
            return true;
        }

        public EGLContext eglGetCurrentContext() {
            return null == current.get() ? EGL_NO_CONTEXT : current.get();
        }

        public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
            return true;
        }

        // Frees nothing and returns true, whereas the platform destroys the context.
        public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
            return true;
        }
    };

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }
}
