/*
 * Holds only the Direction enum; the private constructor keeps the class from being instantiated.
 */
package com.telvitia.creativelocker.ui.menu.animation;

/**
 * Names the two ways the quick-menu animations run: IN brings the menu buttons out, OUT takes
 * them back.
 */
public final class InOutAnimation {

	public enum Direction {
		IN, OUT
	}

	private InOutAnimation() {
	}
}
