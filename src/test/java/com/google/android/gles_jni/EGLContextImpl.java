package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/** The device's EGL context handle for tests under Robolectric, without the device's native GL behind it. */
public class EGLContextImpl extends EGLContext {

	/**
	 * The handle is ignored, and getGL gives null, as no GL lies behind this context.
	 */
	public EGLContextImpl(long context) {
	}

	@Override
	public GL getGL() {
		return null;
	}
}
