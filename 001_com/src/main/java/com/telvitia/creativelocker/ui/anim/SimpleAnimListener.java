package com.telvitia.creativelocker.ui.anim;

import com.telvitia.creativelocker.kit.util.SimpleAnimationListener;

/**
 * The menu box's name for kit.util.SimpleAnimationListener: callbacks that do nothing, so a
 * listener overrides only the one it needs (the menu box reacts to onAnimationEnd).
 */
public abstract class SimpleAnimListener extends SimpleAnimationListener {
}
