/*
 * Base for image filters: holds an Android Context given through setContext, and process returns
 * its input unchanged.
 */
package com.tencent.qqimage.util;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class BaseFilter {

	protected Context context;

	public void setContext(Context context) {
		this.context = context;
	}

	public Bitmap process(Bitmap src) {
		return src;
	}
}
