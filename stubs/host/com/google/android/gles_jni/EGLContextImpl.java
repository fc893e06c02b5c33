// Stand-in for Android's EGL context (stubs/host), for the game under Robolectric. The real one
// holds a GLImpl whose methods are native; this one holds no GL, so EGL10's constants can load.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        return null;
    }
}
