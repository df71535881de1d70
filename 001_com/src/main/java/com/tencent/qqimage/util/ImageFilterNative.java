/*
 * Declares static native image operations, each taking an Android Bitmap and returning nothing,
 * backed by a native library loaded once when the class initializes.
 */
package com.tencent.qqimage.util;

import android.graphics.Bitmap;

public class ImageFilterNative {
	public native static void Beauty(Bitmap src, float radius, float eps);
	public native static void IFLomo(Bitmap src);
	public native static void IFBW(Bitmap src);
	public native static void IFColor(Bitmap src);
	public native static void IFCurve2(Bitmap src);
	public native static void IFFall1(Bitmap src);
	public native static void IFFall2(Bitmap src);
	public native static void IFTiltShift(Bitmap src);
	public native static void IFFilm(Bitmap src);
	public native static void IFOldTV(Bitmap src);
	static {
		// Runs before any native method here can be called; if the library cannot be found, this
		// throws UnsatisfiedLinkError.
		System.loadLibrary("imagefilter");
	}
	
}
