/*
 * Shows a string as a vertical, outlined label on a small flat quad in front of the viewer at a
 * given heading. The constructor renders the text once only to size the quad's depth and texture
 * coordinates, then discards that bitmap. loadBitmap renders it again when the texture cache asks,
 * keyed by the text. Drawing dims the sprite through its base color, and the overlay takes no
 * touches.
 */
package com.tencent.street.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.Matrix;

import com.tencent.street.GeoUtils;
import com.tencent.street.layer.Sprite;
import com.tencent.street.TextureCache;
import com.tencent.street.BitmapUtils;

import javax.microedition.khronos.opengles.GL10;

public final class TextOverlay extends Sprite {
	/**
	 * An instance array rather than a static one, because the constructor writes the z of the
	 * first two vertices for each label; x spans -0.2 to 0.2 and y stays 0.
	 */
	private final float[] vertices = { -0.2F, 0.0F, 0.0F, 0.2F, 0.0F, 0.0F,
			-0.2F, 0.0F, 0.0F, 0.2F, 0.0F, 0.0F };
	private final short[] indices2 = { 0, 1, 2, 2, 3, 1 };
	private float angle;
	private String text;

	public TextOverlay(String text, float heading) {
		this.angle = heading;
		this.text = text;
		Bitmap bitmap = renderText(text);
		// The quad's depth scales with the bitmap height: a 500 px bitmap puts the first two
		// vertices at z=-1.0.
		float halfHeight = bitmap.getHeight() * 0.002F;
		this.vertices[2] = (this.vertices[5] = -halfHeight);
		this.setVertices(this.vertices);
		this.setIndices(this.indices2);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int texWidth = GeoUtils.nextPowerOfTwo(width);
		int texHeight = GeoUtils.nextPowerOfTwo(height);
		float u = (float) bitmap.getWidth() / texWidth;
		float v = (float) bitmap.getHeight() / texHeight;
		bitmap.recycle();
		float[] texCoords = new float[] { 0.0f, 0.0f, u, 0.0f, 0.0f, v, u, v };
		this.setTexCoords(texCoords);
	}

	// Draws the text vertically, one character per line, with a dark outline.
	private static Bitmap renderText(String text) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTextSize(BitmapUtils.dipToPx(100.0F));

		Paint borderPaint = new Paint(paint);
		borderPaint.setColor(Color.BLACK);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(paint.getStrokeWidth() + 2.0F);

		Paint.FontMetrics fm = borderPaint.getFontMetrics();
		float textHeight = fm.bottom - fm.top;
		float leading = 2.0F;
		// Each character gets textHeight plus 2 px, with 4 px of margin overall; the width is the
		// widest single character plus 4 px, so an empty string gives a 4x4 bitmap.
		float canvasHeight = (textHeight + leading) * text.length() + 4.0F;
		float canvasWidth = 4.0F;
		for (int i = 0; i < text.length(); i++) {
			canvasWidth = Math.max(canvasWidth,
					borderPaint.measureText(String.valueOf(text.charAt(i))) + 4.0F);
		}

		float textX = 2.0F;
		// Starting at minus top puts the first glyph's top at the canvas edge; later glyphs step
		// by textHeight alone, so the leading only enlarges the canvas.
		float textY = 0.0F - fm.top;

		Bitmap image = Bitmap.createBitmap((int) Math.ceil(canvasWidth),
				(int) Math.ceil(canvasHeight), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);

		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// The black stroke goes down first and the white fill over it, leaving a dark outline
			// around each character.
			canvas.drawText(String.valueOf(c), textX, textY, borderPaint);
			canvas.drawText(String.valueOf(c), textX, textY, paint);
			textY += textHeight;
		}
		return image;
	}

	@Override
	protected final boolean applyTransform(GL10 gl) {
		Matrix.setIdentityM(this.mModelPosition, 0);
		this.rotate(gl, 360.0F - this.angle, 0, 1, 0);
		this.translate(gl, 0.0F, 0.1F, -1.5F);
		return this.checkVisible();
	}

	@Override
	public final void draw(GL10 gl, TextureCache tc) {
		// The base color is halved in every channel for this draw and set back to 1.0 afterward,
		// so the dimming does not carry past this call.
		this.setBaseColor(0.5F, 0.5F, 0.5F, 0.5F);
		super.draw(gl, tc);
		this.setBaseColor(1.0F, 1.0F, 1.0F, 1.0F);
	}

	@Override
	protected final boolean hasCachedTexture() {
		return true;
	}

	@Override
	protected final String getCacheName() {
		// The text is the cache key, so overlays with equal strings share one texture.
		return this.text;
	}

	@Override
	protected final Bitmap loadBitmap(int stateValue) {
		Bitmap image = renderText(this.text);
		Bitmap normalized = BitmapUtils.toTexture(image);
		image.recycle();
		return normalized;
	}

	@Override
	protected final boolean isPickable() {
		return false;
	}
}
