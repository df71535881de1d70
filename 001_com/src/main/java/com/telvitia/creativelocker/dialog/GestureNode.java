/*
 * A plain mutable point record with package access: the constructor sets the centre, index is
 * assigned afterwards, and state holds one of the STATE_ constants.
 */
package com.telvitia.creativelocker.dialog;

/**
 * One point of the 3x3 gesture grid of GesturePwdView: its centre, its place in the grid (0 to 8,
 * row by row) and how it is drawn.
 */
class GestureNode {
	static final int STATE_NORMAL = 0;
	static final int STATE_SELECTED = 1;
	static final int STATE_ERROR = 2;

	float x;
	float y;
	int index;
	int state = STATE_NORMAL;

	GestureNode(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
