package com.tencent.street;

/**
 * Geometry of latitude/longitude and the screen. Latitude and longitude are in degrees; headings are 0 at north, positive clockwise.
 */
public final class GeoUtils {

	private static final double EARTH_RADIUS = 6378137.0;

	private static final String[] DIRECTIONS = { "北", "东北", "东", "东南", "南", "西南", "西", "西北" };

	/** Heading of point 2 seen from point 1, [0,360) */
	public static double bearing(double lat1, double lon1, double lat2, double lon2) {
		double p1 = Math.toRadians(lat1);
		double p2 = Math.toRadians(lat2);
		double dl = Math.toRadians(lon2 - lon1);
		double y = Math.sin(dl) * Math.cos(p2);
		double x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl);
		return (Math.toDegrees(Math.atan2(y, x)) + 360.0) % 360.0;
	}

	/** Absolute difference of two angles, [0,180] */
	public static double angleDifference(double degrees) {
		double d = ((degrees % 360.0) + 360.0) % 360.0;
		return d > 180.0 ? 360.0 - d : d;
	}

	/** Ground distance between two points (meters) */
	public static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dp = Math.toRadians(lat2 - lat1);
		double dl = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * EARTH_RADIUS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** Name of the direction of a heading, e.g. "东北" (northeast) */
	public static String formatHeading(float heading) {
		int index = (int) Math.round((((heading % 360.0) + 360.0) % 360.0) / 45.0) % 8;
		return DIRECTIONS[index];
	}

	/** Smallest power of 2 not less than n */
	public static int nextPowerOfTwo(int n) {
		int p = 1;
		while (p < n) {
			p <<= 1;
		}
		return p;
	}

	/** Scene coordinates with the center point as origin: -z is north, x is east, y is 0 (the ground) */
	public static Vector3 toLocalVector(double lat, double lon, double centerLat, double centerLon) {
		double b = Math.toRadians(bearing(centerLat, centerLon, lat, lon));
		double d = distance(centerLat, centerLon, lat, lon) * Camera.getInstance().getUnitScale();
		return new Vector3((float) (Math.sin(b) * d), 0.0f, (float) (-Math.cos(b) * d));
	}

	/**
	 * Whether the line of sight from the eye through screen point (x,y) (y top-down) passes through the triangle; the triangle's vertices are in eye coordinates.
	 */
	static boolean intersectsTriangle(float x, float y, Vector3[] triangle, int[] viewport, int[] bounds) {
		float winY = bounds[3] - y;
		float ndcX = (x - viewport[0]) / viewport[2] * 2.0f - 1.0f;
		float ndcY = (winY - viewport[1]) / viewport[3] * 2.0f - 1.0f;
		double tanHalf = Math.tan(Math.toRadians(Camera.getInstance().getFieldOfView() / 2.0));
		double[] dir = { ndcX * tanHalf * viewport[2] / viewport[3], ndcY * tanHalf, -1.0 };
		Vector3 a = triangle[0], b = triangle[1], c = triangle[2];
		double[] e1 = { b.x - a.x, b.y - a.y, b.z - a.z };
		double[] e2 = { c.x - a.x, c.y - a.y, c.z - a.z };
		double[] p = cross(dir, e2);
		double det = dot(e1, p);
		if (Math.abs(det) < 1e-9) {
			return false;
		}
		double[] s = { -a.x, -a.y, -a.z };
		double u = dot(s, p) / det;
		if (u < 0 || u > 1) {
			return false;
		}
		double[] q = cross(s, e1);
		double v = dot(dir, q) / det;
		if (v < 0 || u + v > 1) {
			return false;
		}
		return dot(e2, q) / det > 0;
	}

	private static double[] cross(double[] a, double[] b) {
		return new double[] { a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0] };
	}

	private static double dot(double[] a, double[] b) {
		return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
	}
}
