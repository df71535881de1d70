/*
 * Contract for a plugin that takes a drawable and can be asked to move it to a random position.
 */
package com.telvitia.creativelocker.pluginsdk.butterfly;

import android.graphics.drawable.Drawable;

import com.telvitia.creativelocker.pluginsdk.IPlugin;

public interface IButterflyPlugin  extends IPlugin{
	
	public void setButterflyResource(Drawable butterflyDrawable);
	public void moveRandomPosition();
	
}
