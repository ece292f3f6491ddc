package com.tencent.street;

import android.content.res.Resources;
import android.opengl.GLU;
import android.opengl.Matrix;
import android.util.DisplayMetrics;

import javax.microedition.khronos.opengles.GL10;

/**
 * Street view camera: yaw (around the y axis, positive turns right, i.e. the heading), pitch (around the x axis, positive looks down) and vertical field of view fov.
 * Keeps a copy of GL's projection and view matrices for clipping, hit testing and projecting to the screen.
 * In the scene -z is north and x is east; the eye is EYE_HEIGHT above the ground (y=0).
 */
public final class Camera {

	private static final float FOV_DEFAULT = 60.0f;
	private static final float FOV_ZOOMED = 30.0f;
	private static final float FOV_MIN = 20.0f;
	private static final float FOV_MAX = 90.0f;
	private static final float EYE_HEIGHT = 1.0f;
	/** Scene units per meter */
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
		// Without a GL view yet, use the whole screen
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

	/** Heading of the line of sight, [0,360) */
	public double getHeading() {
		return yaw;
	}

	public float getFieldOfView() {
		return fov;
	}

	/** {x, y, width, height} */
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

	/** Resets GL's projection matrix for the current field of view */
	public void applyProjection(GL10 gl) {
		Matrix.perspectiveM(projection, 0, fov, aspect, near, far);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadMatrixf(projection, 0);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
	}

	/** Starts setting the view matrix */
	public void beginTransform(GL10 gl) {
		gl.glLoadIdentity();
		Matrix.setIdentityM(view, 0);
	}

	public void rotate(GL10 gl, float degrees, float x, float y) {
		gl.glRotatef(degrees, x, y, 0.0f);
		Matrix.rotateM(view, 0, degrees, x, y, 0.0f);
	}

	/** Finally moves the view matrix to the eye height */
	public void endTransform(GL10 gl) {
		gl.glTranslatef(0.0f, -EYE_HEIGHT, 0.0f);
		Matrix.translateM(view, 0, 0.0f, -EYE_HEIGHT, 0.0f);
	}

	/** Multiplies the view matrix by model: model coordinates to eye coordinates */
	public float[] applyView(float[] model) {
		float[] result = new float[16];
		Matrix.multiplyMM(result, 0, view, 0, model, 0);
		return result;
	}

	/** Same as applyView: hit testing happens in eye coordinates */
	public float[] getMvpMatrix(float[] model) {
		return applyView(model);
	}

	/** The six frustum planes {a,b,c,d} in model coordinates, positive inside */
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

	/** Projects a point under eye-coordinate matrix mtx to window coordinates (y bottom-up) */
	public float[] project(float[] mtx, Vector3 v) {
		float[] win = new float[3];
		GLU.gluProject(v.x, v.y, v.z, mtx, 0, projection, 0, viewport, 0, win, 0);
		return new float[] { win[0], win[1] };
	}

	public float getUnitScale() {
		return UNIT_SCALE;
	}

	/** Farthest distance the frustum can see (meters) */
	public float getViewRange() {
		return far / UNIT_SCALE;
	}

	/** Widens the field of view by delta degrees (negative zooms in) */
	public void zoom(GL10 gl, float delta) {
		fov = Math.max(FOV_MIN, Math.min(FOV_MAX, fov + delta));
		applyProjection(gl);
	}

	/** While zooming, keeps the direction under screen point (x,y) in place */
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

	/** Current field of view (degrees); pinch zoom scales in proportion to it */
	public float getZoomScale() {
		return fov;
	}

	public boolean isZoomedIn() {
		return fov < FOV_DEFAULT;
	}

	/** Whether the view fills the whole screen */
	public boolean isFullScreen() {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return viewport[2] >= dm.widthPixels && viewport[3] >= dm.heightPixels;
	}
}
