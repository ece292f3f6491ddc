package com.tencent.street;

import android.content.res.Resources;
import android.opengl.GLU;
import android.opengl.Matrix;
import android.util.DisplayMetrics;

import javax.microedition.khronos.opengles.GL10;

/**
 * 街景相机:偏航 yaw(绕 y 轴,正值向右转,即朝向的方位角)、俯仰 pitch(绕 x 轴,正值向下看)和竖直视角 fov。
 * GL 的投影矩阵和视图矩阵在这里各存一份,供裁剪、点击测试和投影到屏幕使用。
 * 场景中 -z 为正北、x 为正东,视点在地面(y=0)之上 EYE_HEIGHT 处。
 */
public final class Camera {

	private static final float FOV_DEFAULT = 60.0f;
	private static final float FOV_ZOOMED = 30.0f;
	private static final float FOV_MIN = 20.0f;
	private static final float FOV_MAX = 90.0f;
	private static final float EYE_HEIGHT = 1.0f;
	/** 每米对应的场景单位 */
	private static final float UNIT_SCALE = 0.2f;

	private static Camera instance;

	private float yaw;
	private float pitch;
	private float fov = FOV_DEFAULT;
	private float aspect;
	private float near = 1.0f;
	private float far = 1500.0f;
	private final int[] viewport;
	private final float[] projection = new float[16];
	private final float[] view = new float[16];

	private Camera() {
		// 还没有 GL 画面时按整个屏幕计算
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		viewport = new int[] { 0, 0, dm.widthPixels, dm.heightPixels };
		aspect = (float) dm.widthPixels / dm.heightPixels;
		Matrix.setIdentityM(view, 0);
		Matrix.perspectiveM(projection, 0, fov, aspect, near, far);
	}

	public static synchronized Camera getInstance() {
		if (instance == null) {
			instance = new Camera();
		}
		return instance;
	}

	public void addYaw(float degrees) {
		yaw = ((yaw + degrees) % 360.0f + 360.0f) % 360.0f;
	}

	public void addPitch(float degrees) {
		pitch = Math.max(-90.0f, Math.min(90.0f, pitch + degrees));
	}

	public float getYaw() {
		return yaw;
	}

	public float getPitch() {
		return pitch;
	}

	/** 视线的方位角,[0,360) */
	public double getHeading() {
		return yaw;
	}

	public float getFieldOfView() {
		return fov;
	}

	/** {x, y, 宽, 高} */
	public int[] getViewport() {
		return viewport;
	}

	public void setViewport(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		viewport[2] = width;
		viewport[3] = height;
	}

	public void setPerspective(GL10 gl, float aspect, float near, float far) {
		this.aspect = aspect;
		this.near = near;
		this.far = far;
		applyProjection(gl);
	}

	/** 按当前视角重设 GL 的投影矩阵 */
	public void applyProjection(GL10 gl) {
		Matrix.perspectiveM(projection, 0, fov, aspect, near, far);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadMatrixf(projection, 0);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
	}

	/** 开始设置视图矩阵 */
	public void beginTransform(GL10 gl) {
		gl.glLoadIdentity();
		Matrix.setIdentityM(view, 0);
	}

	public void rotate(GL10 gl, float degrees, float x, float y) {
		gl.glRotatef(degrees, x, y, 0.0f);
		Matrix.rotateM(view, 0, degrees, x, y, 0.0f);
	}

	/** 视图矩阵最后移到视点高度 */
	public void endTransform(GL10 gl) {
		gl.glTranslatef(0.0f, -EYE_HEIGHT, 0.0f);
		Matrix.translateM(view, 0, 0.0f, -EYE_HEIGHT, 0.0f);
	}

	/** 视图矩阵乘以 model:model 坐标到视点坐标 */
	public float[] applyView(float[] model) {
		float[] result = new float[16];
		Matrix.multiplyMM(result, 0, view, 0, model, 0);
		return result;
	}

	/** 同 applyView:点击测试在视点坐标系中进行 */
	public float[] getMvpMatrix(float[] model) {
		return applyView(model);
	}

	/** model 坐标系中的视锥六个平面 {a,b,c,d},内侧为正 */
	public float[][] getPlanes(float[] model) {
		float[] m = new float[16];
		Matrix.multiplyMM(m, 0, projection, 0, applyView(model), 0);
		float[][] planes = new float[6][4];
		for (int i = 0; i < 4; i++) {
			float w = m[i * 4 + 3];
			planes[0][i] = w + m[i * 4];
			planes[1][i] = w - m[i * 4];
			planes[2][i] = w + m[i * 4 + 1];
			planes[3][i] = w - m[i * 4 + 1];
			planes[4][i] = w + m[i * 4 + 2];
			planes[5][i] = w - m[i * 4 + 2];
		}
		return planes;
	}

	/** 视点坐标系矩阵 mtx 下的点投影到窗口坐标(y 自下而上) */
	public float[] project(float[] mtx, Vector3 v) {
		float[] win = new float[3];
		GLU.gluProject(v.x, v.y, v.z, mtx, 0, projection, 0, viewport, 0, win, 0);
		return new float[] { win[0], win[1] };
	}

	public float getUnitScale() {
		return UNIT_SCALE;
	}

	/** 视锥能看到的最远距离(米) */
	public float getViewRange() {
		return far / UNIT_SCALE;
	}

	/** 视角增加 delta 度(负值为放大) */
	public void zoom(GL10 gl, float delta) {
		fov = Math.max(FOV_MIN, Math.min(FOV_MAX, fov + delta));
		applyProjection(gl);
	}

	/** 缩放时让屏幕点 (x,y) 下的方向保持不动 */
	public void zoomAt(GL10 gl, float delta, float x, float y) {
		float before = fov;
		zoom(gl, delta);
		float nx = (x - viewport[0]) / viewport[2] * 2.0f - 1.0f;
		float ny = 1.0f - (y - viewport[1]) / viewport[3] * 2.0f;
		addYaw(angleAt(nx * aspect, before) - angleAt(nx * aspect, fov));
		addPitch(angleAt(ny, fov) - angleAt(ny, before));
	}

	private static float angleAt(float ndc, float fieldOfView) {
		return (float) Math.toDegrees(Math.atan(ndc * Math.tan(Math.toRadians(fieldOfView / 2.0f))));
	}

	public float getZoomInDelta() {
		return FOV_ZOOMED - fov;
	}

	public float getZoomOutDelta() {
		return FOV_DEFAULT - fov;
	}

	/** 当前视角(度),捏合缩放按它的比例换算 */
	public float getZoomScale() {
		return fov;
	}

	public boolean isZoomedIn() {
		return fov < FOV_DEFAULT;
	}

	/** 画面是否占满整个屏幕 */
	public boolean isFullScreen() {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return viewport[2] >= dm.widthPixels && viewport[3] >= dm.heightPixels;
	}
}
