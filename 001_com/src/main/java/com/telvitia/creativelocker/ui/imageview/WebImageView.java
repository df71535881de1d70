/*
 * Wraps the shared ImageLoader for one view. setImageUrl remembers the address and starts or
 * clears a load, setImageBitmap reports every bitmap that arrives to the listener, and leaving the
 * window cancels the pending load.
 */
package com.telvitia.creativelocker.ui.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * ImageView for pictures from the network. setImageUrl loads a URL through the application's
 * ImageLoader; an ImageListener hears when a bitmap lands in the view, whoever put it there
 * (this view's own load or a caller's ImageLoader.displayImage into it).
 */
public class WebImageView extends ImageView {

	/**
	 * Told each time a bitmap is set into the view.
	 */
	public interface ImageListener {
		void onBitmapSet();
	}

	private ImageListener mImageListener;
	private String mUrl;

	public WebImageView(Context context) {
		super(context);
	}

	public WebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageListener(ImageListener listener) {
		mImageListener = listener;
	}

	/**
	 * Shows the picture at url, loaded (and cached) by the ImageLoader that the application
	 * configured. An empty url clears the view.
	 */
	public void setImageUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			// Cancelling before mUrl is overwritten means a null url still stops the load of the
			// previous address.
			cancelLoad();
			mUrl = url;
			setImageDrawable(null);
			return;
		}
		mUrl = url;
		ImageLoader.getInstance().displayImage(url, this);
	}

	/**
	 * ImageLoader hands its decoded bitmaps in through here, so the listener learns about both
	 * this view's loads and loads that callers start into it. Placeholders set as drawables are
	 * not reported.
	 */
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// A null bitmap clears the view without being reported.
		if (bm != null && mImageListener != null) {
			mImageListener.onBitmapSet();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// A view that leaves the screen (a recycled pager page) stops waiting for its picture.
		cancelLoad();
		super.onDetachedFromWindow();
	}

	private void cancelLoad() {
		// Only a view that was given a url through setImageUrl cancels, and never while the loader
		// is not configured.
		if (mUrl != null && ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().cancelDisplayTask(this);
		}
	}
}
