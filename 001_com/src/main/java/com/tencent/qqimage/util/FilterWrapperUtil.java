/*
 * Applies photo filters to an Android Bitmap in place by copying its pixels into an int array,
 * passing that array with decoded asset images to a FilterWrapper call, and writing the array
 * back. initialize must succeed before any apply method does work; until then each apply method
 * returns false. Most filters also load an eight-piece frame from assets, whose pixels pass
 * through the shared framePixels fields between loadFramePixels and clearFramePixels. Because
 * those fields belong to the instance, two apply calls on one object must not overlap, or they
 * would overwrite each other's frame arrays.
 */
package com.tencent.qqimage.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import myj.cameratest.FilterWrapper;

/**
 * Every public method reports failure only through its boolean result. Exceptions other than
 * OutOfMemoryError reach the caller from every apply method except applyEnhance and applyWarm,
 * which have no frame or mask steps; applyTiltShiftRadial lets OutOfMemoryError through too.
 */
public class FilterWrapperUtil {
	
	/**
	 * A single wrapper instance receives the Init call from initialize and then every filter call,
	 * so any state Init sets up is reused by each later filter.
	 */
	private FilterWrapper filterWrapper = new FilterWrapper();
	
	/**
	 * Set by initialize and read by loadAsset to open asset files; apply methods reach loadAsset
	 * only after the initialized check, so it is set by then.
	 */
	private Context context = null;
	
	/**
	 * Becomes true only when initialize finishes its whole try block. A later failing initialize
	 * call does not reset it.
	 */
	private boolean initialized = false;
	
	/**
	 * Pixel arrays for the eight frame pieces in the order left, top, right, bottom, left-top,
	 * left-down, right-top, right-down (1 to 8). They are filled by loadFramePixels and released
	 * by clearFramePixels.
	 */
	private int[] framePixels1 = null;
	private int[] framePixels2 = null;
	private int[] framePixels3 = null;
	private int[] framePixels4 = null;
	private int[] framePixels5 = null;
	private int[] framePixels6 = null;
	private int[] framePixels7 = null;
	private int[] framePixels8 = null;
	
	
	/**
	 * Copies each of the eight frame bitmaps into its framePixels field as row-major ARGB ints and
	 * returns 0. Callers stop on a negative result. A null bitmap argument throws
	 * NullPointerException at its first getWidth call.
	 */
	private int loadFramePixels(Bitmap leftBitmap, Bitmap topBitmap, Bitmap rightBitmap, Bitmap bottomBitmap, Bitmap leftTopBitmap, Bitmap leftDownBitmap, 
			Bitmap rightTopBitmap,
			Bitmap rightDownBitmap) {         
		// Dropping the previous arrays before allocating lets their memory be collected if a new
		// allocation needs it.
		framePixels1 = null;
		framePixels2 = null;
		framePixels3 = null;
		framePixels4 = null;
		framePixels5 = null;
		framePixels6 = null;
		framePixels7 = null;
		framePixels8 = null;
		
		// Array length is width times height, so a 20x300 left piece gives 6000 ints. With stride
		// equal to width, pixel (x, y) lands at index y*width + x.
		framePixels1 = new int[leftBitmap.getWidth() * leftBitmap.getHeight()];
		if ( null == framePixels1 ) {
			return -1;
		}
		leftBitmap.getPixels(framePixels1, 0, leftBitmap.getWidth(), 0, 0, leftBitmap.getWidth(), leftBitmap.getHeight());
		
		framePixels2 = new int[topBitmap.getWidth() * topBitmap.getHeight()];
		if ( null == framePixels2 ) {
			return -1;
		}
		topBitmap.getPixels(framePixels2, 0, topBitmap.getWidth(), 0, 0, topBitmap.getWidth(), topBitmap.getHeight());
		
		framePixels3 = new int[rightBitmap.getWidth() * rightBitmap.getHeight()];
		if ( null == framePixels3 ) {
			return -1;
		}
		rightBitmap.getPixels(framePixels3, 0, rightBitmap.getWidth(), 0, 0, rightBitmap.getWidth(), rightBitmap.getHeight());
		
		
		framePixels4 = new int[bottomBitmap.getWidth() * bottomBitmap.getHeight()];
		if ( null == framePixels4 ) {
			return -1;
		}
		bottomBitmap.getPixels(framePixels4, 0, bottomBitmap.getWidth(), 0, 0, bottomBitmap.getWidth(), bottomBitmap.getHeight());
		
		framePixels5 = new int[leftTopBitmap.getWidth() * leftTopBitmap.getHeight()];
		if ( null == framePixels5 ) {
			return -1;
		}
		leftTopBitmap.getPixels(framePixels5, 0, leftTopBitmap.getWidth(), 0, 0, leftTopBitmap.getWidth(), leftTopBitmap.getHeight());
		
		
		framePixels6 = new int[leftDownBitmap.getWidth() * leftDownBitmap.getHeight()];
		if ( null == framePixels6 ) {
			return -1;
		}
		leftDownBitmap.getPixels(framePixels6, 0, leftDownBitmap.getWidth(), 0, 0, leftDownBitmap.getWidth(), leftDownBitmap.getHeight());
		
		framePixels7= new int[rightTopBitmap.getWidth() * rightTopBitmap.getHeight()];
		if ( null == framePixels7 ) {
			return -1;
		}
		rightTopBitmap.getPixels(framePixels7, 0, rightTopBitmap.getWidth(), 0, 0, rightTopBitmap.getWidth(), rightTopBitmap.getHeight());
		
		framePixels8= new int[rightDownBitmap.getWidth() * rightDownBitmap.getHeight()];
		if ( null == framePixels8 ) {
			return -1;
		}
		rightDownBitmap.getPixels(framePixels8, 0, rightDownBitmap.getWidth(), 0, 0, rightDownBitmap.getWidth(), rightDownBitmap.getHeight());
		
		
		// Reached only after all eight arrays are allocated and filled.
		return 0;
	}
	
	
	/**
	 * Decodes an image from the app's assets by file name and returns it, or null when opening or
	 * decoding fails.
	 */
	private Bitmap loadAsset(String fileName) {	
		// Asks for a collection before each decode, since the apply methods load up to twelve
		// images in a row.
		System.gc();
		
		Bitmap bitmap = null;	
		
		
		try {
			// The stream is closed only after a successful decode, because a throw from
			// decodeStream jumps straight to the catch.
			InputStream is = context.getAssets().open(fileName);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// Images decoded without an alpha channel are replaced by an immutable ARGB_8888 copy.
			// The decoded image is not recycled here.
			if ( null != bitmap && !bitmap.hasAlpha() ) {
				bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
			}
		} catch (OutOfMemoryError e) {
			if ( !bitmap.hasAlpha() ) {
				bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
			}
		}
		
		
		return bitmap;
	}
	
	/**
	 * Drops the eight frame arrays after a filter has used them and requests a collection.
	 */
	private void clearFramePixels() {
		framePixels1 = null;
		framePixels2 = null;
		framePixels3 = null;
		framePixels4 = null;
		framePixels5 = null;
		framePixels6 = null;
		framePixels7 = null;
		framePixels8 = null;
		System.gc();
	}
	
	
	/**
	 * Loads the vignetting image, hands its pixels and size to FilterWrapper.Init, and sets
	 * initialized. Any exception or OutOfMemoryError is printed and leaves the flag unchanged, so
	 * apply methods keep returning false after a first failed call.
	 */
	public void initialize(Context context) {
		try {
			// Stored first because loadAsset below reads it.
			this.context = context;
			
			// If this asset fails to load, loadAsset returns null and getWidth throws, which the
			// Exception catch turns into a failed initialization.
			Bitmap bitmap = loadAsset("filter_vignetting800600.png");		
			int[] buffer = new int[bitmap.getWidth() * bitmap.getHeight()];
			bitmap.getPixels(buffer, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
			// Init is given the pixels together with width and height, so the buffer length must
			// equal width times height.
			filterWrapper.Init(buffer, bitmap.getWidth(), bitmap.getHeight());
			// Recycled only after Init, because the int buffer already holds a copy of its pixels.
			bitmap.recycle();
			
			initialized = true;		
			
			
			
			
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Applies the BlackAndWhite filter with frame set 1. Returns false if not initialized, if a
	 * step reports a negative result, or on OutOfMemoryError, which is also printed.
	 */
	public boolean applyBlackAndWhite(Bitmap bitmap) {	
		if ( !initialized ) {
			return false;
		}
		try {
			
			// Frame set 1 is used only by this filter; the other framed filters use set 3, except
			// applyPola, which uses set 8.
			Bitmap leftBitmap = loadAsset("filter_frame1_left.png");
			Bitmap topBitmap = loadAsset("filter_frame1_top.png");
			Bitmap rightBitmap = loadAsset("filter_frame1_right.png");
			Bitmap bottomBitmap = loadAsset("filter_frame1_bottom.png");
			Bitmap leftTopBitmap = loadAsset("filter_frame1_left_top.png");
			Bitmap leftDownBitmap = loadAsset("filter_frame1_left_down.png");
			Bitmap rightTopBitmap = loadAsset("filter_frame1_right_top.png");
			Bitmap rightDownBitmap = loadAsset("filter_frame1_right_down.png");

			// For an 800x600 bitmap this allocates 480000 ints, about 1.9 MB, on top of the bitmap
			// itself.
			int[] buffer = new int[bitmap.getWidth() * bitmap.getHeight()];
			bitmap.getPixels(buffer, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
			
			// Here the target pixels are read before the frame arrays are filled, while most other
			// framed filters fill the frames first. Either order works because the two steps share
			// no data.
			int result = loadFramePixels(leftBitmap, topBitmap, rightBitmap, bottomBitmap, leftTopBitmap, leftDownBitmap, rightTopBitmap, rightDownBitmap);
			if (result < 0) {
				return false;
			}
			

			// Each pixel array is followed by the width and height of the bitmap it came from, so
			// the wrapper can index it. The call's result is reused from loadFramePixels, and only
			// its sign is checked.
			result = filterWrapper.BlackAndWhite(buffer, bitmap.getWidth(), bitmap.getHeight(), framePixels1, leftBitmap.getWidth(), leftBitmap.getHeight(), 
					framePixels2, topBitmap.getWidth(), topBitmap.getHeight(), 
					framePixels3, rightBitmap.getWidth(), rightBitmap.getHeight(), 
					framePixels4, bottomBitmap.getWidth(), bottomBitmap.getHeight(),
					framePixels5, leftTopBitmap.getWidth(), leftTopBitmap.getHeight(),
					framePixels6, leftDownBitmap.getWidth(), leftDownBitmap.getHeight(),
					framePixels7, rightTopBitmap.getWidth(), rightTopBitmap.getHeight(),
					framePixels8, rightDownBitmap.getWidth(), rightDownBitmap.getHeight());
			// Returns false without writing back, so the bitmap keeps its original pixels.
			if (result < 0) {
				return false;
			}
			
			// Writes the filtered buffer back over the whole bitmap. Android throws
			// IllegalStateException here for an immutable bitmap, and that exception is not
			// caught.
			bitmap.setPixels(buffer, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
			
	
			// Clearing and recycling happen only on this success path. An early return leaves the
			// frame arrays held until the next loadFramePixels or clearFramePixels call.
			clearFramePixels();	
			leftBitmap.recycle();
			topBitmap.recycle();
			rightBitmap.recycle();
			bottomBitmap.recycle();
			leftTopBitmap.recycle();
			leftDownBitmap.recycle();
			rightTopBitmap.recycle();
			rightDownBitmap.recycle();
			
		
			return true;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return false;
		}	
		
	}
	
	/**
	 * Applies the TonnyLomo filter with its own vignetting image and frame set 3. It returns false
	 * on any failure without printing anything.
	 */
	public boolean applyTonnyLomo(Bitmap bitmap) {
		
	
		if ( !initialized ) {
			return false;
		}
		try {
			
			// This per-call vignetting image is separate from the one initialize passes to Init.
			Bitmap vignettingBitmap = loadAsset("filter_vignetting_tonnylomo.png");
			
			
			Bitmap leftBitmap = loadAsset("filter_frame3_left.png");
			Bitmap topBitmap = loadAsset("filter_frame3_top.png");
			Bitmap rightBitmap = loadAsset("filter_frame3_right.png");
			Bitmap bottomBitmap = loadAsset("filter_frame3_bottom.png");
			Bitmap leftTopBitmap = loadAsset("filter_frame3_left_top.png");
			Bitmap leftDownBitmap = loadAsset("filter_frame3_left_down.png");
			Bitmap rightTopBitmap = loadAsset("filter_frame3_right_top.png");
			Bitmap rightDownBitmap = loadAsset("filter_frame3_right_down.png");
			
			// Frames are loaded before the target pixels are read, so a frame failure returns
			// before the large buffer is allocated.
			int result = loadFramePixels(leftBitmap, topBitmap, rightBitmap, bottomBitmap, leftTopBitmap, leftDownBitmap, rightTopBitmap, rightDownBitmap);
			if (result < 0) {
				return false;
			}
			
			int[] buffer = new int[bitmap.getWidth() * bitmap.getHeight()];
			bitmap.getPixels(buffer, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
			
			int[] vignettingBuffer = new int[vignettingBitmap.getWidth() * vignettingBitmap.getHeight()];
			vignettingBitmap.getPixels(vignettingBuffer, 0, vignettingBitmap.getWidth(), 
					0, 0, vignettingBitmap.getWidth(), vignettingBitmap.getHeight());
			

			// The vignetting buffer and its size come right after the target image, ahead of the
			// eight frame pieces in their fixed order.
			result = filterWrapper.TonnyLomo(buffer, bitmap.getWidth(), bitmap.getHeight(), vignettingBuffer, vignettingBitmap.getWidth(), vignettingBitmap.getHeight(),
					framePixels1, leftBitmap.getWidth(), leftBitmap.getHeight(), 
					framePixels2, topBitmap.getWidth(), topBitmap.getHeight(), 
					framePixels3, rightBitmap.getWidth(), rightBitmap.getHeight(), 
					framePixels4, bottomBitmap.getWidth(), bottomBitmap.getHeight(),
					framePixels5, leftTopBitmap.getWidth(), leftTopBitmap.getHeight(),
					framePixels6, leftDownBitmap.getWidth(), leftDownBitmap.getHeight(),
					framePixels7, rightTopBitmap.getWidth(), rightTopBitmap.getHeight(),
					framePixels8, rightDownBitmap.getWidth(), rightDownBitmap.getHeight());
			if (result < 0) {
				return false;
			}
			
			
			// Only the pixel contents change; the bitmap's size and config stay as they were.
			bitmap.setPixels(buffer, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
			
			
			
			clearFramePixels();	
			leftBitmap.recycle();
			topBitmap.recycle();
			rightBitmap.recycle();
			bottomBitmap.recycle();
			leftTopBitmap.recycle();
			leftDownBitmap.recycle();
			rightTopBitmap.recycle();
			rightDownBitmap.recycle();
			// Recycled last; none of these images is used after the wrapper call returns.
			vignettingBitmap.recycle();
			
			return true;
			
			
		} catch (OutOfMemoryError e) {
			return false;
		}
		
	}
	
	/**
	 * Applies the TonnySoft filter using two mask images plus frame set 3, and returns false on
	 * any failure.
	 */
	public boolean applyTonnySoft(Bitmap bitmap) {
		
		if ( !initialized ) {
			return false;
		}
		
		try {
			
			// The two masks are passed in this order, mask1 before mask2, right after the target
			// image.
			Bitmap masking1Bitmap = loadAsset("filter_tonnysoft_mask1.png");
			Bitmap masking2Bitmap = loadAsset("filter_tonnysoft_mask2.png");
			
			
			Bitmap leftBitmap = loadAsset("filter_frame3_left.png");
			Bitmap topBitmap = loadAsset("filter_frame3_top.png");
			Bitmap rightBitmap = loadAsset("filter_frame3_right.png");
			Bitmap bottomBitmap = loadAsset("filter_frame3_bottom.png");
			Bitmap leftTopBitmap = loadAsset("filter_frame3_left_top.png");
			Bitmap leftDownBitmap = loadAsset("filter_frame3_left_down.png");
			Bitmap rightTopBitmap = loadAsset("filter_frame3_right_top.png");
			Bitmap rightDownBitmap = loadAsset("filter_frame3_right_down.png");
			
			int result = loadFramePixels(leftBitmap, topBitmap, rightBitmap, bottomBitmap, leftTopBitmap, leftDownBitmap, rightTopBitmap, rightDownBitmap);
			if (result < 0) {
				return false;
			}
			
			int[] buffer = new int[bitmap.getWidth() * bitmap.getHeight()];
			bitmap.getPixels(buffer, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
			
			int[] masking1Buffer = new int[masking1Bitmap.getWidth() * masking1Bitmap.getHeight()];
			masking1Bitmap.getPixels(masking1Buffer, 0, masking1Bitmap.getWidth(), 0, 0, masking1Bitmap.getWidth(), masking1Bitmap.getHeight());
			
			int[] masking2Buffer = new int[masking2Bitmap.getWidth() * masking2Bitmap.getHeight()];
			masking2Bitmap.getPixels(masking2Buffer, 0, masking2Bitmap.getWidth(), 0, 0, masking2Bitmap.getWidth(), masking2Bitmap.getHeight());
			
		

			// Argument order is target, mask1, mask2, then the eight frame pieces, each array
			// followed by its width and height.
			result = filterWrapper.TonnySoft(buffer, bitmap.getWidth(), bitmap.getHeight(),
					masking1Buffer, masking1Bitmap.getWidth(), masking1Bitmap.getHeight(),
					masking2Buffer, masking2Bitmap.getWidth(), masking2Bitmap.getHeight(),			
					framePixels1, leftBitmap.getWidth(), leftBitmap.getHeight(), 
					framePixels2, topBitmap.getWidth(), topBitmap.getHeight(), 
					framePixels3, rightBitmap.getWidth(), rightBitmap.getHeight(), 
					framePixels4, bottomBitmap.getWidth(), bottomBitmap.getHeight(),
					framePixels5, leftTopBitmap.getWidth(), leftTopBitmap.getHeight(),
					framePixels6, leftDownBitmap.getWidth(), leftDownBitmap.getHeight(),
					framePixels7, rightTopBitmap.getWidth(), rightTopBitmap.getHeight(),
					framePixels8, rightDownBitmap.getWidth(), rightDownBitmap.getHeight());
			if (result < 0) {
				return false;
			}
			
			
			bitmap.setPixels(buffer, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
			
					
			clearFramePixels();	
			leftBitmap.recycle();
			topBitmap.recycle();
			rightBitmap.recycle();
			bottomBitmap.recycle();
			leftTopBitmap.recycle();
			leftDownBitmap.recycle();
			rightTopBitmap.recycle();
			rightDownBitmap.recycle();
			masking1Bitmap.recycle();
			masking2Bitmap.recycle();
			
			return true;
			
			
		
		} catch (OutOfMemoryError e) {
			return false;
		}
		
	}
	
	
	/**
	 * Applies the Oldpic filter using mask, picture and side images plus frame set 3. Returns
	 * false if not initialized, on a negative result, or on OutOfMemoryError.
	 */
	public boolean applyOldPhoto(Bitmap bitmap) {
		if ( !initialized ) {
			return false;
		}
		try {
			// Eleven asset images are decoded before any pixel copy, so peak memory here is the
			// highest of all the filters.
			Bitmap maskBitmap = loadAsset("filter_oldphoto_mask.png");
			Bitmap picBitmap = loadAsset("filter_oldphoto_pic.png");
			Bitmap sideBitmap = loadAsset("filter_oldphoto_side.png");
			
			Bitmap leftBitmap = loadAsset("filter_frame3_left.png");
			Bitmap topBitmap = loadAsset("filter_frame3_top.png");
			Bitmap rightBitmap = loadAsset("filter_frame3_right.png");
			Bitmap bottomBitmap = loadAsset("filter_frame3_bottom.png");
			Bitmap leftTopBitmap = loadAsset("filter_frame3_left_top.png");
			Bitmap leftDownBitmap = loadAsset("filter_frame3_left_down.png");
			Bitmap rightTopBitmap = loadAsset("filter_frame3_right_top.png");
			Bitmap rightDownBitmap = loadAsset("filter_frame3_right_down.png");
			
			// Unlike most framed filters, all four large buffers are filled before the frame
			// arrays, so a frame failure happens after those allocations.
			int[] buffer = new int[bitmap.getWidth() * bitmap.getHeight()];
			bitmap.getPixels(buffer, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
			
			int[] maskBuffer = new int[maskBitmap.getWidth() * maskBitmap.getHeight()];
			maskBitmap.getPixels(maskBuffer, 0, maskBitmap.getWidth(), 0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
			
			int[] picBuffer = new int[picBitmap.getWidth() * picBitmap.getHeight()];
			picBitmap.getPixels(picBuffer, 0, picBitmap.getWidth(), 0, 0, picBitmap.getWidth(), picBitmap.getHeight());
			
			int[] sideBuffer = new int[sideBitmap.getWidth() * sideBitmap.getHeight()];
			sideBitmap.getPixels(sideBuffer, 0, sideBitmap.getWidth(), 0, 0, sideBitmap.getWidth(), sideBitmap.getHeight());
			
			
			int result = loadFramePixels(leftBitmap, topBitmap, rightBitmap, bottomBitmap, leftTopBitmap, leftDownBitmap, rightTopBitmap, rightDownBitmap);
			if (result < 0) {
				return false;
			}
			
			// The order mask, pic, side must match the wrapper's parameter order; swapping two
			// arrays of the same size would still run.
			result = filterWrapper.Oldpic(buffer, bitmap.getWidth(), bitmap.getHeight(), 
					maskBuffer, maskBitmap.getWidth(), maskBitmap.getHeight(), 
					picBuffer, picBitmap.getWidth(), picBitmap.getHeight(), 
					sideBuffer, sideBitmap.getWidth(), sideBitmap.getHeight(), 
					framePixels1, leftBitmap.getWidth(), leftBitmap.getHeight(), 
					framePixels2, topBitmap.getWidth(), topBitmap.getHeight(), 
					framePixels3, rightBitmap.getWidth(), rightBitmap.getHeight(), 
					framePixels4, bottomBitmap.getWidth(), bottomBitmap.getHeight(),
					framePixels5, leftTopBitmap.getWidth(), leftTopBitmap.getHeight(),
					framePixels6, leftDownBitmap.getWidth(), leftDownBitmap.getHeight(),
					framePixels7, rightTopBitmap.getWidth(), rightTopBitmap.getHeight(),
					framePixels8, rightDownBitmap.getWidth(), rightDownBitmap.getHeight());
			if (result < 0) {
				return false;
			}
			
			bitmap.setPixels(buffer, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
					
			// The three extra images are recycled after the frame pieces, all after write-back.
			clearFramePixels();	
			leftBitmap.recycle();
			topBitmap.recycle();
			rightBitmap.recycle();
			bottomBitmap.recycle();
			leftTopBitmap.recycle();
			leftDownBitmap.recycle();
			rightTopBitmap.recycle();
			rightDownBitmap.recycle();
			picBitmap.recycle();
			sideBitmap.recycle();
			maskBitmap.recycle();
			
			return true;
			
			
			
			
		} catch (OutOfMemoryError e) {
			return false;
		}
		
	}
	
	
	/**
	 * Applies the ColdColor filter, which takes only the target image and frame set 3, with no
	 * extra masks.
	 */
	public boolean applyColdColor(Bitmap bitmap) {
		if ( !initialized ) {
			return false;
		}
		
		try {
			
			Bitmap leftBitmap = loadAsset("filter_frame3_left.png");
			Bitmap topBitmap = loadAsset("filter_frame3_top.png");
			Bitmap rightBitmap = loadAsset("filter_frame3_right.png");
			Bitmap bottomBitmap = loadAsset("filter_frame3_bottom.png");
			Bitmap leftTopBitmap = loadAsset("filter_frame3_left_top.png");
			Bitmap leftDownBitmap = loadAsset("filter_frame3_left_down.png");
			Bitmap rightTopBitmap = loadAsset("filter_frame3_right_top.png");
			Bitmap rightDownBitmap = loadAsset("filter_frame3_right_down.png");
					
			int result = loadFramePixels(leftBitmap, topBitmap, rightBitmap, bottomBitmap, leftTopBitmap, leftDownBitmap, rightTopBitmap, rightDownBitmap);
			if (result < 0) {
				return false;
			}
			
			int[] buffer = new int[bitmap.getWidth() * bitmap.getHeight()];
			bitmap.getPixels(buffer, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
						
	

			// The target buffer comes first, followed directly by the eight frame pieces in the
			// order left, top, right, bottom, left-top, left-down, right-top, right-down.
			result = filterWrapper.ColdColor(buffer, bitmap.getWidth(), bitmap.getHeight(),
					framePixels1, leftBitmap.getWidth(), leftBitmap.getHeight(), 
					framePixels2, topBitmap.getWidth(), topBitmap.getHeight(), 
					framePixels3, rightBitmap.getWidth(), rightBitmap.getHeight(), 
					framePixels4, bottomBitmap.getWidth(), bottomBitmap.getHeight(),
					framePixels5, leftTopBitmap.getWidth(), leftTopBitmap.getHeight(),
					framePixels6, leftDownBitmap.getWidth(), leftDownBitmap.getHeight(),
					framePixels7, rightTopBitmap.getWidth(), rightTopBitmap.getHeight(),
					framePixels8, rightDownBitmap.getWidth(), rightDownBitmap.getHeight());
			if (result < 0) {
				return false;
			}
			
			bitmap.setPixels(buffer, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
			
			
			clearFramePixels();	
			leftBitmap.recycle();
			topBitmap.recycle();
			rightBitmap.recycle();
			bottomBitmap.recycle();
			leftTopBitmap.recycle();
			leftDownBitmap.recycle();
			rightTopBitmap.recycle();
			rightDownBitmap.recycle();
			
			return true;
			
		} catch (OutOfMemoryError e) {
			return false;
		}
		
	}
	
	
	/**
	 * Applies the Enhance filter using only the bitmap's own pixels, with no assets or frame, so
	 * it never touches the shared frame fields.
	 */
	public boolean applyEnhance(Bitmap bitmap) {
		if ( !initialized ) {
			return false;
		}
		
		try {
			int[] buffer = new int[bitmap.getWidth() * bitmap.getHeight()];
			bitmap.getPixels(buffer, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
			
			// Only a negative result is a failure; zero and positive values both lead to
			// write-back.
			int result = filterWrapper.Enhance(buffer, bitmap.getWidth(), bitmap.getHeight());
			if (result < 0) {
				return false;
			}
			
			bitmap.setPixels(buffer, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
			
			return true;
			
			
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return false;
		}
		
	}
	
	/**
	 * Applies the FreshSunShine filter using four mask images and no frame, so the shared frame
	 * fields stay untouched.
	 */
	public boolean applyFreshSunshine(Bitmap bitmap) {
		if ( !initialized ) {
			return false;
		}
		
		try {
			
			// The four masks are passed in the order mask, mask1, mask1_w, mask1_h, as listed
			// here.
			Bitmap maskBitmap = loadAsset("filter_freshsunshine_mask.png");
			Bitmap mask1Bitmap = loadAsset("filter_freshsunshine_mask1.png");
			Bitmap mask1WBitmap = loadAsset("filter_freshsunshine_mask1_w.png");
			Bitmap mask1HBitmap = loadAsset("filter_freshsunshine_mask1_h.png");
			
			
			int[] buffer = new int[bitmap.getWidth() * bitmap.getHeight()];
			bitmap.getPixels(buffer, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
			
			int[] maskBuffer = new int[maskBitmap.getWidth() * maskBitmap.getHeight()];
			maskBitmap.getPixels(maskBuffer, 0, maskBitmap.getWidth(), 0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
			
			int[] mask1Buffer = new int[mask1Bitmap.getWidth() * mask1Bitmap.getHeight()];
			mask1Bitmap.getPixels(mask1Buffer, 0, mask1Bitmap.getWidth(), 0, 0, mask1Bitmap.getWidth(), mask1Bitmap.getHeight());
			
			int[] mask1WBuffer = new int[mask1WBitmap.getWidth() * mask1WBitmap.getHeight()];
			mask1WBitmap.getPixels(mask1WBuffer, 0, mask1WBitmap.getWidth(), 0, 0, mask1WBitmap.getWidth(), mask1WBitmap.getHeight());
			
			int[] mask1HBuffer = new int[mask1HBitmap.getWidth() * mask1HBitmap.getHeight()];
			mask1HBitmap.getPixels(mask1HBuffer, 0, mask1HBitmap.getWidth(), 0, 0, mask1HBitmap.getWidth(), mask1HBitmap.getHeight());
			
	

			// Each mask array is followed by its own width and height, so the masks do not need to
			// match the target size.
			int result = filterWrapper.FreshSunShine(buffer, bitmap.getWidth(), bitmap.getHeight(),
					maskBuffer, maskBitmap.getWidth(),maskBitmap.getHeight(), 
					mask1Buffer, mask1Bitmap.getWidth(), mask1Bitmap.getHeight(), 
					mask1WBuffer, mask1WBitmap.getWidth(), mask1WBitmap.getHeight(),
					mask1HBuffer, mask1HBitmap.getWidth(), mask1HBitmap.getHeight());
			if (result < 0) {
				return false;
			}
			
			bitmap.setPixels(buffer, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		
			// No clearFramePixels call is needed because this filter never fills the frame fields.
			maskBitmap.recycle();
			mask1Bitmap.recycle();
			mask1WBitmap.recycle();
			mask1HBitmap.recycle();
			
			return true;
			
			
		} catch (OutOfMemoryError e) {
			return false;
		}
		
	}
	
	
	/**
	 * Applies the Pola filter with a background image and frame set 8, and returns false on any
	 * failure.
	 */
	public boolean applyPola(Bitmap bitmap) {
		if ( !initialized ) {
			return false;
		}
		
		try {
			
			Bitmap bgBitmap = loadAsset("filter_pola_bg.png");
			
			// Frame set 8 is used only by this filter.
			Bitmap leftBitmap = loadAsset("filter_frame8_left.png");
			Bitmap topBitmap = loadAsset("filter_frame8_top.png");
			Bitmap rightBitmap = loadAsset("filter_frame8_right.png");
			Bitmap bottomBitmap = loadAsset("filter_frame8_bottom.png");
			Bitmap leftTopBitmap = loadAsset("filter_frame8_left_top.png");
			Bitmap leftDownBitmap = loadAsset("filter_frame8_left_down.png");
			Bitmap rightTopBitmap = loadAsset("filter_frame8_right_top.png");
			Bitmap rightDownBitmap = loadAsset("filter_frame8_right_down.png");
					
			int result = loadFramePixels(leftBitmap, topBitmap, rightBitmap, bottomBitmap, leftTopBitmap, leftDownBitmap, rightTopBitmap, rightDownBitmap);
			if (result < 0) {
				return false;
			}
			
			int[] buffer = new int[bitmap.getWidth() * bitmap.getHeight()];
			bitmap.getPixels(buffer, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
			
			int[] bgBuffer = new int[bgBitmap.getWidth() * bgBitmap.getHeight()];
			bgBitmap.getPixels(bgBuffer, 0, bgBitmap.getWidth(), 0, 0, bgBitmap.getWidth(), bgBitmap.getHeight());
			
	

			// The background buffer and its size come right after the target image, ahead of the
			// frame pieces.
			result = filterWrapper.Pola(buffer, bitmap.getWidth(), bitmap.getHeight(),
					bgBuffer, bgBitmap.getWidth(),bgBitmap.getHeight(), 
					framePixels1, leftBitmap.getWidth(), leftBitmap.getHeight(), 
					framePixels2, topBitmap.getWidth(), topBitmap.getHeight(), 
					framePixels3, rightBitmap.getWidth(), rightBitmap.getHeight(), 
					framePixels4, bottomBitmap.getWidth(), bottomBitmap.getHeight(),
					framePixels5, leftTopBitmap.getWidth(), leftTopBitmap.getHeight(),
					framePixels6, leftDownBitmap.getWidth(), leftDownBitmap.getHeight(),
					framePixels7, rightTopBitmap.getWidth(), rightTopBitmap.getHeight(),
					framePixels8, rightDownBitmap.getWidth(), rightDownBitmap.getHeight());
			if (result < 0) {
				return false;
			}
			
			bitmap.setPixels(buffer, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
			
			
			clearFramePixels();	
			leftBitmap.recycle();
			topBitmap.recycle();
			rightBitmap.recycle();
			bottomBitmap.recycle();
			leftTopBitmap.recycle();
			leftDownBitmap.recycle();
			rightTopBitmap.recycle();
			rightDownBitmap.recycle();
			// The background is recycled together with the frame pieces, only after a successful
			// write-back.
			bgBitmap.recycle();
		
			return true;
			
		} catch (OutOfMemoryError e) {
			return false;
		}
		
	}
	
	
	/**
	 * Applies the warm filter, passing the target and one background image to the wrapper method
	 * Warn. No frame is used.
	 */
	public boolean applyWarm(Bitmap bitmap) {
		if ( !initialized ) {
			return false;
		}
		
		try {
			
			Bitmap bgBitmap = loadAsset("filter_warm_bg.png");
			
			int[] buffer = new int[bitmap.getWidth() * bitmap.getHeight()];
			bitmap.getPixels(buffer, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
			
			int[] bgBuffer = new int[bgBitmap.getWidth() * bgBitmap.getHeight()];
			bgBitmap.getPixels(bgBuffer, 0, bgBitmap.getWidth(), 0, 0, bgBitmap.getWidth(), bgBitmap.getHeight());
			
	

			// The wrapper method is Warn; this public method's name differs, so search for both
			// when tracing the call.
			int result = filterWrapper.Warn(buffer, bitmap.getWidth(), bitmap.getHeight(),
					bgBuffer, bgBitmap.getWidth(),bgBitmap.getHeight());
			if (result < 0) {
				return false;
			}
			
			bitmap.setPixels(buffer, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		
			bgBitmap.recycle();
			
			return true;
			
		} catch (OutOfMemoryError e) {
			return false;
		}
		
	}
	
	
	/**
	 * Applies the TiltShiftRadial filter to the bitmap's own pixels with no assets.
	 */
	public boolean applyTiltShiftRadial(Bitmap bitmap) {
		if ( !initialized ) {
			return false;
		}
		
		// This method has no try block, so an OutOfMemoryError from this allocation or from the
		// wrapper reaches the caller instead of turning into a false result.
		int[] buffer = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(buffer, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		


		// Width and height must match the buffer, since the buffer holds exactly width times
		// height ints.
		int result = filterWrapper.TiltShiftRadial(buffer, bitmap.getWidth(), bitmap.getHeight());
		if (result < 0) {
			return false;
		}
		
		bitmap.setPixels(buffer, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
	
		return true;
		
	}
	
	/**
	 * Applies the Sketch filter using one mask image plus frame set 3, and returns false on any
	 * failure.
	 */
	public boolean applySketch(Bitmap bitmap) {
		if ( !initialized ) {
			return false;
		}
		
		try {
			
			// The mask is decoded first and recycled first on success, but it is passed to the
			// wrapper right after the target buffer.
			Bitmap maskBitmap = loadAsset("filter_sketch_mask.png");
			
			Bitmap leftBitmap = loadAsset("filter_frame3_left.png");
			Bitmap topBitmap = loadAsset("filter_frame3_top.png");
			Bitmap rightBitmap = loadAsset("filter_frame3_right.png");
			Bitmap bottomBitmap = loadAsset("filter_frame3_bottom.png");
			Bitmap leftTopBitmap = loadAsset("filter_frame3_left_top.png");
			Bitmap leftDownBitmap = loadAsset("filter_frame3_left_down.png");
			Bitmap rightTopBitmap = loadAsset("filter_frame3_right_top.png");
			Bitmap rightDownBitmap = loadAsset("filter_frame3_right_down.png");
					
			int result = loadFramePixels(leftBitmap, topBitmap, rightBitmap, bottomBitmap, leftTopBitmap, leftDownBitmap, rightTopBitmap, rightDownBitmap);
			if (result < 0) {
				return false;
			}
			
			int[] buffer = new int[bitmap.getWidth() * bitmap.getHeight()];
			bitmap.getPixels(buffer, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
			

			int[] maskBuffer = new int[maskBitmap.getWidth() * maskBitmap.getHeight()];
			maskBitmap.getPixels(maskBuffer, 0, maskBitmap.getWidth(), 0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
			

			// Argument order is target, mask, then the eight frame pieces, each array followed by
			// its width and height.
			result = filterWrapper.Sketch(buffer, bitmap.getWidth(), bitmap.getHeight(),
					maskBuffer, maskBitmap.getWidth(), maskBitmap.getHeight(),
					framePixels1, leftBitmap.getWidth(), leftBitmap.getHeight(), 
					framePixels2, topBitmap.getWidth(), topBitmap.getHeight(), 
					framePixels3, rightBitmap.getWidth(), rightBitmap.getHeight(), 
					framePixels4, bottomBitmap.getWidth(), bottomBitmap.getHeight(),
					framePixels5, leftTopBitmap.getWidth(), leftTopBitmap.getHeight(),
					framePixels6, leftDownBitmap.getWidth(), leftDownBitmap.getHeight(),
					framePixels7, rightTopBitmap.getWidth(), rightTopBitmap.getHeight(),
					framePixels8, rightDownBitmap.getWidth(), rightDownBitmap.getHeight());
			if (result < 0) {
				return false;
			}
			
			bitmap.setPixels(buffer, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
			
			
			// Runs only after a successful write-back; an earlier false return skips all of this
			// cleanup.
			clearFramePixels();	
			maskBitmap.recycle();
			leftBitmap.recycle();
			topBitmap.recycle();
			rightBitmap.recycle();
			bottomBitmap.recycle();
			leftTopBitmap.recycle();
			leftDownBitmap.recycle();
			rightTopBitmap.recycle();
			rightDownBitmap.recycle();
		
			return true;
			
		} catch (OutOfMemoryError e) {
			return false;
		}
		
	}
	
	
}
