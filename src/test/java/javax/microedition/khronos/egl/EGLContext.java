package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * The device's EGL for tests under Robolectric, which has none: it offers one OpenGL ES 2.0 configuration, so
 * libGDX's check at the start passes; nothing draws, as Robolectric gives the view no surface.
 */
public abstract class EGLContext {
	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(), new Class<?>[]{EGL10.class},
			(proxy, method, args) -> {
				// Argument 4 of eglChooseConfig is the count output array; writing 1 reports one
				// matching configuration.
				if (method.getName().equals("eglChooseConfig")) ((int[]) args[4])[0] = 1;
				// Every boolean call succeeds; every other call gives null.
				return method.getReturnType() == boolean.class ? true : null;
			});

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
