package com.telvitia.creativelocker.style;

/**
 * Point-in-triangle test for the clover slider, which splits its square into four triangles
 * meeting at the centre.
 */
public class Triangle {

	/**
	 * True when p lies inside the triangle a, b, c or on one of its edges; the corners may be
	 * given in either winding order.
	 */
	public static boolean inTriangle(Point p, Point a, Point b, Point c) {
		if (p == null || a == null || b == null || c == null) {
			return false;
		}
		long d1 = cross(a, b, p);
		long d2 = cross(b, c, p);
		long d3 = cross(c, a, p);
		boolean hasNegative = d1 < 0 || d2 < 0 || d3 < 0;
		boolean hasPositive = d1 > 0 || d2 > 0 || d3 > 0;
		return !(hasNegative && hasPositive);
	}

	/** z of (b - a) x (p - a): its sign tells on which side of the line a-b the point p is */
	private static long cross(Point a, Point b, Point p) {
		return (long) (b.x - a.x) * (p.y - a.y) - (long) (b.y - a.y) * (p.x - a.x);
	}
}
