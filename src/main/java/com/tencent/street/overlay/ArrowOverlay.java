/*
 * Draws a tappable, labelled arrow lying on a plane around the viewer at a given heading, and
 * turns touches on it into a numeric selection for a MarkerLayer.Callback. The constructor fixes
 * the quad's geometry and texture coordinates. Each frame applyTransform places the quad, and
 * loadBitmap paints the heading label over the arrow image, using the pressed image for state 1.
 * onTouchEvent follows a press from down to up: a quick tap reports defaultValue, while a press
 * held past 300 ms (flagged by LongPressHandler) reports a value that grows with the hold time.
 * reset clears the press on release, cancel or drag.
 */
package com.tencent.street.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.tencent.street.AssetLoader;
import com.tencent.street.GeoUtils;
import com.tencent.street.layer.MarkerLayer;
import com.tencent.street.layer.Sprite;
import com.tencent.street.BitmapUtils;
import com.tencent.street.EventBus;

import javax.microedition.khronos.opengles.GL10;

public final class ArrowOverlay extends Sprite {
	/**
	 * Four corners of a unit-wide quad in the y=0 plane, reaching from z=0 out to z=-1.5; INDICES
	 * splits it into two triangles that share the edge between corners 1 and 2.
	 */
	private static final float[] VERTICES = { -0.5F, 0.0F, -1.5F, 0.5F, 0.0F,
			-1.5F, -0.5F, 0.0F, 0.0F, 0.5F, 0.0F, 0.0F };
	private static final short[] INDICES = { 0, 1, 2, 2, 3, 1 };
	public String label;
	private boolean pressed;
	private boolean longPressed;
	/**
	 * Wall-clock time of the down event, used on release to measure how long a long press lasted.
	 */
	private long pressStart;
	private MarkerLayer.Callback listener;
	private float downX;
	private float downY;
	private float heading;
	private int defaultValue;
	private boolean longPressEnabled;
	/**
	 * Created on the first down event that arms a long press; the no-argument Handler constructor
	 * ties message delivery to that thread's Looper.
	 */
	private LongPressHandler handler;

	public ArrowOverlay(MarkerLayer.Callback listener, float heading,
			int defaultValue) {
		this.listener = listener;
		this.heading = heading;
		this.defaultValue = defaultValue;
		this.setVertices(VERTICES);
		this.setIndices(INDICES);
		this.label = GeoUtils.formatHeading(heading);
		Point arrowSize = AssetLoader.getInstance().getImageSize("street_arrow_normal.png");
		int width = arrowSize.x;
		int height = arrowSize.y;
		int texWidth = GeoUtils.nextPowerOfTwo(width);
		int texHeight = GeoUtils.nextPowerOfTwo(height);
		// The image is padded up to a power-of-two texture, so texture coordinates stop at the
		// image's share of it; a 100x40 image in a 128x64 texture gives u=0.78125, v=0.625.
		float u = (float) width / texWidth;
		float v = (float) height / texHeight;
		float[] texCoords = new float[] { 0.0f, 0.0f, u, 0.0f, 0.0f, v, u, v };
		this.setTexCoords(texCoords);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		switch (action) {
		// ACTION_DOWN records the start point for the drag threshold and arms the press only when
		// the touch lands on the arrow.
		case 0:
			this.downX = x;
			this.downY = y;
			if (this.hitTest(x, y)) {
				this.pressed = true;
				if (this.longPressEnabled) {
					this.pressStart = System.currentTimeMillis();
					if (this.handler == null)
						this.handler = new LongPressHandler();
					// If no up, drag or cancel arrives within 300 ms, the handler marks the press
					// as long; reset removes this message, so an earlier release stays a tap.
					this.handler.sendEmptyMessageDelayed(1, 300L);
				}
			}
			return false;
		// ACTION_UP is consumed only when this arrow holds the press.
		case 1:
			if (this.pressed) {
				if (this.longPressed) {
					long duration = System.currentTimeMillis()
							- this.pressStart;
					this.pressStart = 0L;
					EventBus.getInstance().post(17);
					long interval = 20L;
					// Longer presses map to larger values, clamped to 1..10.
					int speed = Math.min(100, (int) (duration / interval * 1));
					// The integer division runs before rounding, so the value is speed/10
					// truncated. A 700 ms press gives speed 35 and value 3; any press of 2000 ms
					// or more gives speed 100 and value 10.
					int value = Math.max(1, Math.round(speed * 10 / 100));
					value = Math.min(10, value);
					this.listener.onSelect(value);
				} else {
					this.listener.onSelect(this.defaultValue);
				}
				this.reset();
				return true;
			}
			break;
		// ACTION_MOVE keeps the press while the finger stays within 20 px of the down point,
		// because 400 is 20 squared; moving further cancels it.
		case 2:
			float dx = x - this.downX;
			float dy = y - this.downY;
			if (dx * dx + dy * dy <= 400.0F)
				return false;
			this.reset();
			break;
		case 3:
			// ACTION_CANCEL drops the press without reporting a selection.
			this.reset();
			break;

		default:
			break;
		}
		return false;
	}

	/**
	 * Posts event 17 on every call, whether or not a press was active, and removes any pending
	 * long-press message so the handler cannot set longPressed after the gesture has ended.
	 */
	private void reset() {
		this.pressed = false;
		this.longPressed = false;
		this.pressStart = 0L;
		EventBus.getInstance().post(17);
		if (this.handler != null)
			this.handler.removeMessages(1);
	}

	@Override
	protected final boolean applyTransform(GL10 gl) {
		// Starts from identity each frame, then turns the arrow to its heading about the vertical
		// axis, moves it 5 units out and 0.2 up, and tilts it 25 degrees about x.
		Matrix.setIdentityM(this.mModelPosition, 0);
		this.rotate(gl, 360.0F - this.heading, 0, 1, 0);
		this.translate(gl, 0.0F, 0.2F, -5.0F);
		this.rotate(gl, 25.0F, 1, 0, 0);
		return this.checkVisible();
	}

	@Override
	protected final boolean hasCachedTexture() {
		return true;
	}

	@Override
	protected final String getCacheName() {
		// The label is the texture cache key, so arrows with the same formatted heading share an
		// entry.
		return this.label;
	}

	@Override
	protected final Bitmap loadBitmap(int stateValue) {
		String bitmapPath = "street_arrow_normal.png";
		int textColor = -16549400;
		// State 1 uses the pressed image with its own text color; state 2 and any other value keep
		// the normal image and the default color.
		switch (stateValue) {
		case 1:
			bitmapPath = "street_arrow_pressed.png";
			textColor = -1;
			break;
		case 2:
			bitmapPath = "street_arrow_normal.png";
			break;
		}

		Bitmap bitmap = AssetLoader.getInstance().loadImage(bitmapPath);
		String text = this.label;
		float padding = 0.0F;
		float width = bitmap.getWidth();
		float height = bitmap.getHeight();
		Paint paint = new Paint();
		paint.setColor(textColor);
		float textSize = 17.0F;
		paint.setTextSize(BitmapUtils.dipToPx(textSize));
		paint.setTypeface(Typeface.DEFAULT_BOLD);

		float textHeight = paint.getFontMetrics().bottom
				- paint.getFontMetrics().top;
		// The backdrop grows to fit the label whenever the text is wider or taller than the image;
		// padding is zero, so it adds nothing.
		width = Math.max(width, paint.measureText(text)) + padding;
		height = Math.max(height, textHeight) + padding;
		int w = (int) Math.ceil(width);
		int h = (int) Math.ceil(height);

		Bitmap backdrop = Bitmap.createScaledBitmap(bitmap, w, h, false);

		Bitmap billboard = Bitmap.createBitmap(w, h,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(billboard);
		canvas.setDensity(0);
		canvas.drawBitmap(backdrop, 0.0F, 0.0F, new Paint());

		float textX = w / 2;
		// Baseline that centres the font's full top-to-bottom box: h=60, textHeight=20 and
		// bottom=4 give 60-20-4=36.
		float textY = h - (h - textHeight) / 2.0F
				- paint.getFontMetrics().bottom;

		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, textX, textY, paint);

		// Only the intermediate billboard is recycled here; the converted bitmap is returned.
		Bitmap normalized = BitmapUtils.toTexture(billboard);
		billboard.recycle();
		return normalized;
	}

	@Override
	public final String toString() {
		return "arrow:" + super.toString();
	}

	private final class LongPressHandler extends Handler {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Marks the current press as long and posts event 16; onTouchEvent reads this flag
				// when the finger lifts.
				ArrowOverlay.this.longPressed = true;
				EventBus.getInstance().post(16);
			default:
			}
		}
	}
}
