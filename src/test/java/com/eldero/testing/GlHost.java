/*
 * Fakes the GPU so GLSurfaceView renderers run under Robolectric: frame walks the visible views
 * and drives each renderer with a proxy GL10 answered by invoke, then copies what invoke counted
 * during that draw into the public fields. A view is set up once and remembered weakly; showing
 * asks whether a visible view has been drawn.
 */
package com.eldero.testing;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.util.ReflectionHelpers;

/**
 * 宿主的 GPU 替身：Robolectric 没有 OpenGL，GLSurfaceView 的 GL 线程拿不到画面。画面上显示着的
 * GLSurfaceView 由这里当 GL 线程——第一次见到时交给它的渲染器 onSurfaceCreated 与 onSurfaceChanged
 * （视图的大小），之后每走一段时间画一帧 onDrawFrame。交给渲染器的 GL10 什么也不画：只发纹理号
 * （glGenTextures），记下活着的纹理，以及一帧里的视图旋转（glClear 之后头两次 glRotatef）与绘制次数。
 */
public final class GlHost implements InvocationHandler {

	/**
	 * Every GL10 call on this proxy is answered by invoke below.
	 */
	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, this);
	private final Map<GLSurfaceView, Boolean> surfaces = new WeakHashMap<GLSurfaceView, Boolean>();
	public final Set<Integer> textures = new HashSet<Integer>();
	/**
	 * Ids start at 1, leaving 0 to mean no texture bound, which the glDrawElements case relies on.
	 */
	private int nextTexture = 1;
	private final List<Float> rotations = new ArrayList<Float>();
	/** 上一帧的视图旋转：绕 x 轴、绕 y 轴的角度 */
	public float pitch, yaw;
	/** 上一帧的绘制次数（glDrawElements），其中贴了纹理的 */
	public int draws, texturedDraws;
	/**
	 * Counters for the frame being drawn; glClear zeroes them and frame copies them out.
	 */
	private int frameDraws, frameTextured, bound;

	@Override
	public Object invoke(Object proxy, Method m, Object[] a) {
		switch (m.getName()) {
		case "glGenTextures":
			// a[0] is the count; ids go into an int array from offset a[2], or are put into an
			// IntBuffer at its position.
			for (int i = 0; i < (Integer) a[0]; i++) {
				int id = nextTexture++;
				textures.add(id);
				if (a[1] instanceof int[]) {
					((int[]) a[1])[(Integer) a[2] + i] = id;
				} else {
					((IntBuffer) a[1]).put(id);
				}
			}
			break;
		case "glDeleteTextures":
			for (int i = 0; i < (Integer) a[0]; i++) {
				textures.remove(a[1] instanceof int[] ? ((int[]) a[1])[(Integer) a[2] + i] : ((IntBuffer) a[1]).get(i));
			}
			break;
		case "glClear":
			rotations.clear();
			frameDraws = 0;
			frameTextured = 0;
			break;
		case "glRotatef":
			rotations.add((Float) a[0]);
			break;
		case "glBindTexture":
			bound = (Integer) a[1];
			break;
		case "glDisable":
			if ((Integer) a[0] == GL10.GL_TEXTURE_2D) {
				bound = 0;
			}
			break;
		case "glDrawElements":
			frameDraws++;
			if (bound != 0) {
				frameTextured++;
			}
			break;
		default:
			break;
		}
		// Only the call's return type decides the reply: false for boolean, 0 for int, null for
		// everything else.
		Class<?> r = m.getReturnType();
		if (r == boolean.class) {
			return Boolean.FALSE;
		}
		return r == int.class ? (Object) Integer.valueOf(0) : null;
	}

	/** 给 roots 里显示着的每个 GLSurfaceView 画一帧；有画的返回 true */
	public boolean frame(List<View> roots) {
		boolean drawn = false;
		for (View root : roots) {
			for (GLSurfaceView v : shown(root, new ArrayList<GLSurfaceView>())) {
				GLSurfaceView.Renderer r = ReflectionHelpers.getField(v, "mRenderer");
				if (r == null || v.getWidth() == 0) {
					continue;
				}
				// put returns null only for a view not yet seen, so surface creation and the size
				// call happen once per view.
				if (surfaces.put(v, Boolean.TRUE) == null) {
					r.onSurfaceCreated(gl, null);
					r.onSurfaceChanged(gl, v.getWidth(), v.getHeight());
				}
				r.onDrawFrame(gl);
				// Taken from the rotations since the last glClear: glClear, glRotatef(30,…),
				// glRotatef(-15,…) gives pitch 30 and yaw -15; with several views, the last one
				// drawn wins.
				pitch = rotations.size() > 0 ? rotations.get(0) : 0;
				yaw = rotations.size() > 1 ? rotations.get(1) : 0;
				draws = frameDraws;
				texturedDraws = frameTextured;
				drawn = true;
			}
		}
		return drawn;
	}

	/** roots 里有显示着、已画过的 GL 画面 */
	public boolean showing(List<View> roots) {
		for (View root : roots) {
			for (GLSurfaceView v : shown(root, new ArrayList<GLSurfaceView>())) {
				if (surfaces.containsKey(v)) {
					return true;
				}
			}
		}
		return false;
	}

	private static List<GLSurfaceView> shown(View v, List<GLSurfaceView> found) {
		if (v.getVisibility() != View.VISIBLE) {
			return found;
		}
		if (v instanceof GLSurfaceView) {
			found.add((GLSurfaceView) v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				shown(((ViewGroup) v).getChildAt(i), found);
			}
		}
		return found;
	}
}
