/*
 * Holds no fields or methods; only the type exists.
 */
package com.telvitia.creativelocker.pluginsdk.slider;

public class VerticalSliderConfig {
	
}
