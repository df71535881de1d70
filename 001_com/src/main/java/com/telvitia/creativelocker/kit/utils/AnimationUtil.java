/*
 * Builds, without starting, an animator that turns a view from 0 to 360 degrees once per second
 * and repeats forever with the caller's listener attached, so it spins until the caller stops it.
 */
package com.telvitia.creativelocker.kit.utils;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class AnimationUtil {
	
	public static ObjectAnimator spinAnimate(View view, Animator.AnimatorListener listener) {
		float[] values = new float[2];
		values[0] = 0;  
		values[1] = 360;  
        
		ObjectAnimator imageAnim2 = ObjectAnimator.ofFloat(view, "rotation", values);  
	    imageAnim2.setDuration(1000);  
	    imageAnim2.setRepeatCount(ValueAnimator.INFINITE);
	    imageAnim2.setRepeatMode(ValueAnimator.RESTART);
	    imageAnim2.addListener(listener);
        
		return imageAnim2;
	}
}
