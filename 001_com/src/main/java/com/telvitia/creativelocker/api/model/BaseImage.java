/*
 * Declares accessors only and holds no state, so each subclass decides how it stores or derives
 * these values for a grid cell.
 */
package com.telvitia.creativelocker.api.model;

/**
 * What a grid cell needs from a theme or wallpaper: its id, its size (0 when unknown), the image
 * URL to show and the corner mark (1 popular, 2 new, 3 in use, 4 free, 5 update, -1 none).
 */
public abstract class BaseImage {

	public abstract Long getId();

	public abstract Integer getWidth();

	public abstract Integer getHeight();

	public abstract String getShowUrl();

	public abstract int getMarkType();
}
