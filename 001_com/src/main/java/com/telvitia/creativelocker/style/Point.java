package com.telvitia.creativelocker.style;

/**
 * A point in view pixels, used by the clover slider's triangle hit test (Triangle).
 */
public class Point {
	public int x;
	public int y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public String toString() {
		return "Point(" + x + ", " + y + ")";
	}
}
