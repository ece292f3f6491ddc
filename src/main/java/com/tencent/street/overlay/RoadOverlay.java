/*
 * Builds a flat, textured ribbon that follows a road's polyline in the street view. The
 * constructor converts each geographic node to local x/z coordinates around the given centre and
 * rounds every interior corner with smoothPath. buildStrip then offsets each smoothed point 0.3
 * units to either side, and buildIndices triangulates the resulting pairs. All roads share one
 * texture from street_road.png, stretched once along the whole length. The ribbon draws with
 * clockwise front faces and never takes touches.
 */
package com.tencent.street.overlay;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;

import com.tencent.street.AssetLoader;
import com.tencent.street.GeoUtils;
import com.tencent.street.model.GeoPoint2;
import com.tencent.street.layer.Sprite;
import com.tencent.street.Vector3;
import com.tencent.street.VertexList;
import com.tencent.street.TextureCache;
import com.tencent.street.BitmapUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public final class RoadOverlay extends Sprite {
	public RoadOverlay(ArrayList<GeoPoint2> nodes, double centerLat,
			double centerLon) {
		// Only the x and z of each local vector are kept; makeVertex later rebuilds the ribbon at
		// y=0.
		ArrayList vertices = new ArrayList(nodes.size());
		Iterator nodeIterator = nodes.iterator();
		while (nodeIterator.hasNext()) {
			GeoPoint2 g = (GeoPoint2) nodeIterator.next();
			Vector3 v = GeoUtils.toLocalVector(g.latitude, g.longitude, centerLat, centerLon);
			vertices.add(v);
		}
		ArrayList parts = new ArrayList();
		Iterator vertexIterator = vertices.iterator();
		while (vertexIterator.hasNext()) {
			Vector3 v = (Vector3) vertexIterator.next();
			parts.add(new PointF(v.x, v.z));
		}
		Point size = AssetLoader.getInstance().getImageSize("street_road.png");

		int width = size.x;
		int height = size.y;
		int texWidth = GeoUtils.nextPowerOfTwo(width);
		int texHeight = GeoUtils.nextPowerOfTwo(height);
		// Share of the padded power-of-two texture covered by the image, passed to buildStrip as
		// its texture limits.
		float u = (float) width / texWidth;
		float v = (float) height / texHeight;

		// smoothPath reads the first node unconditionally, so nodes must hold at least one
		// element.
		LinkedList path = smoothPath(parts);

		VertexList verts = new VertexList();
		ArrayList uvs = new ArrayList();
		buildStrip(path, verts, uvs, u, v);
		setVertices(verts.toArray());
		setIndices(buildIndices(verts.size()));
		setTexCoords(toFloatArray(uvs));
	}

	@Override
	protected final boolean applyTransform(GL10 gl) {
		return this.checkVisible();
	}

	@Override
	public final void draw(GL10 gl, TextureCache cache) {
		// Front faces count as clockwise only while this ribbon draws; CCW is restored afterward
		// so later sprites are unaffected.
		gl.glFrontFace(GL10.GL_CW);
		super.draw(gl, cache);
		gl.glFrontFace(GL10.GL_CCW);
	}

	// Two triangles for each quad of the triangle strip.
	private static short[] buildIndices(int size) {
		// Vertices come in left/right pairs, and each step joins pair (n, n+1) to pair (n+2, n+3).
		// For 6 vertices this gives 2,0,1,1,3,2 and then 4,2,3,3,5,4, and the loop stops at n=4.
		int next = 0;
		short n = 0;
		short[] indices = new short[size * 3];
		while (n < size - 2) {
			short v0 = n;
			short v1 = (short) (n + 1);
			short v2 = (short) (n + 2);
			short v3 = (short) (n + 3);
			indices[(next++)] = v2;
			indices[(next++)] = v0;
			indices[(next++)] = v1;
			indices[(next++)] = v1;
			indices[(next++)] = v3;
			indices[(next++)] = v2;
			n = (short) (n + 2);
		}
		return indices;
	}

	private static float[] toFloatArray(ArrayList<PointF> points) {
		float[] array = new float[points.size() * 2];
		int next = 0;
		for (int i = 0; i < points.size(); i++) {
			PointF p = points.get(i);
			array[(next++)] = p.x;
			array[(next++)] = p.y;
		}
		return array;
	}

	private static PointF lerpPoint(PointF a, PointF b, float f) {
		float deltaX = b.x - a.x;
		float deltaY = b.y - a.y;
		return new PointF(a.x + deltaX * f, a.y + deltaY * f);
	}

	private static void smooth(ArrayList<PointF> points,
			ArrayList<PointF> result) {
		// Corner-cutting pass: keeps both endpoints, inserts each edge's midpoint and replaces
		// each interior point b with (a+6b+c)/8. A list of one or two points comes back unchanged.
		result.clear();
		if (points.isEmpty()) {
			return;
		}
		PointF a = points.get(0);
		result.add(a);
		int count = points.size();
		if (count == 1) {
			return;
		}
		PointF b = points.get(1);
		if (count == 2) {
			result.add(b);
			return;
		}
		result.add(new PointF((a.x + b.x) / 2.0F, (a.y + b.y) / 2.0F));
		PointF c = null;
		for (int i = 1; i < count - 1; i++) {
			a = points.get(i - 1);
			b = points.get(i);
			c = points.get(i + 1);
			PointF p1 = new PointF((a.x + 6.0F * b.x + c.x) / 8.0F,
					(a.y + 6.0F * b.y + c.y) / 8.0F);
			PointF p2 = new PointF((b.x + c.x) / 2.0F, (b.y + c.y) / 2.0F);
			result.add(p1);
			result.add(p2);
		}
		result.add(c);
	}

	private static LinkedList<PointF> smoothPath(List<PointF> nodes) {
		// Each interior node b becomes a three-point corner running from 90% along a to b to 10%
		// along b to c, smoothed into five points. For a=(0,0), b=(10,0), c=(10,10) these are
		// (9,0), (9.5,0), (9.875,0.125), (10,0.5) and (10,1). A path of k≥2 nodes yields 5(k-2)+2
		// points.
		LinkedList points = new LinkedList();

		points.add(nodes.get(0));
		for (int i = 1; i < nodes.size() - 1; i++) {
			PointF a = nodes.get(i - 1);
			PointF b = nodes.get(i);
			PointF c = nodes.get(i + 1);

			PointF p1 = lerpPoint(a, b, 0.9F);
			PointF p2 = lerpPoint(b, c, 0.1F);

			ArrayList pass = new ArrayList();
			ArrayList result = new ArrayList();
			pass.add(p1);
			pass.add(b);
			pass.add(p2);
			smooth(pass, result);
			points.addAll(result);
		}
		points.add(nodes.get(nodes.size() - 1));
		return points;
	}

	private static void buildStrip(LinkedList<PointF> path, VertexList verts,
			ArrayList<PointF> uvs, float texWidth, float texHeight) {
		int n = path.size();
		if (n <= 1) {
			return;
		}

		// Half the ribbon's width, in local units.
		float halfWidth = 0.3F;
		float start = 0.0F;

		PointF p0 = path.getFirst();
		PointF p1 = path.get(1);
		// (dx, dz) is the first segment's direction turned 90 degrees and normalised, so moving
		// halfWidth each way along it gives the two edges.
		float dx = p1.y - p0.y;
		float dz = p0.x - p1.x;
		float scale = (float) Math.sqrt(dx * dx + dz * dz);
		dx /= scale;
		dz /= scale;

		float u = start;
		float v = 0.0F;
		float v0 = 0.0F;
		// texWidth and texHeight receive the constructor's u and v fractions. Interior rungs
		// advance v by v/n each and the last rung takes the full v, so for n=4 and v=1 the rungs
		// get 0, 0.25, 0.5 and 1.
		float len = texHeight - start;
		float step = len / n;

		// Each point adds its left vertex and then its right one, which is the pair order
		// buildIndices expects.
		verts.add(makeVertex(p0.x - halfWidth * dx, p0.y - halfWidth * dz));
		uvs.add(new PointF(u, v));
		verts.add(makeVertex(p0.x + halfWidth * dx, p0.y + halfWidth * dz));
		uvs.add(new PointF(u + texWidth, v));

		for (int i = 1; i < n - 1; i++) {
			v0 = start + i * step;

			p0 = path.get(i - 1);
			p1 = path.get(i);
			PointF p2 = path.get(i + 1);
			// Interior points use the direction from the previous point to the next one, which
			// blends the two segments that meet at a bend.
			dx = p2.y - p0.y;
			dz = p0.x - p2.x;
			scale = (float) Math.sqrt(dx * dx + dz * dz);
			dx /= scale;
			dz /= scale;
			verts.add(makeVertex(p1.x - halfWidth * dx, p1.y - halfWidth * dz));
			uvs.add(new PointF(u, v0));
			verts.add(makeVertex(p1.x + halfWidth * dx, p1.y + halfWidth * dz));
			uvs.add(new PointF(u + texWidth, v0));
		}

		p0 = path.get(n - 2);
		p1 = path.get(n - 1);
		dx = p1.y - p0.y;
		dz = p0.x - p1.x;
		scale = (float) Math.sqrt(dx * dx + dz * dz);
		dx /= scale;
		dz /= scale;
		verts.add(makeVertex(p1.x - halfWidth * dx, p1.y - halfWidth * dz));
		uvs.add(new PointF(u, texHeight));
		verts.add(makeVertex(p1.x + halfWidth * dx, p1.y + halfWidth * dz));
		uvs.add(new PointF(u + texWidth, texHeight));
	}

	private static Vector3 makeVertex(float x, float z) {
		return new Vector3(x, 0.0F, z);
	}

	@Override
	protected final boolean hasCachedTexture() {
		return true;
	}

	@Override
	protected final String getCacheName() {
		// The fixed name makes every road share one cached texture.
		return "road_texture_id";
	}

	@Override
	protected final Bitmap loadBitmap(int stateValue) {
		Bitmap image = AssetLoader.getInstance().loadImage("street_road.png");
		Bitmap normalized = BitmapUtils.toTexture(image);
		// The loaded asset is recycled once it has been converted.
		image.recycle();
		return normalized;
	}

	@Override
	protected final boolean isPickable() {
		return false;
	}
}
