/*
 * Keeps Vector3 points in insertion order and flattens them into one float array.
 */
package com.tencent.street;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertex list
 */
public final class VertexList {

	private final ArrayList<Vector3> points = new ArrayList<Vector3>();

	public void add(Vector3 v) {
		points.add(v);
	}

	public Vector3 get(int index) {
		return points.get(index);
	}

	public int size() {
		return points.size();
	}

	/**
	 * Returns the backing list itself, so changes made through it change this VertexList.
	 */
	List<Vector3> getPoints() {
		return points;
	}

	/** x,y,z one after another */
	public float[] toArray() {
		// Three floats per point: with two points the array has six entries, and the second
		// point's x is at index 3.
		float[] array = new float[points.size() * 3];
		int i = 0;
		for (Vector3 v : points) {
			array[i++] = v.x;
			array[i++] = v.y;
			array[i++] = v.z;
		}
		return array;
	}
}
