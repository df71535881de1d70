/*
 * Fills a two-column staggered list from a theme cursor. Each cell shows a thumbnail loaded
 * through Universal Image Loader and a marker when the row's package is the current theme, and its
 * height is scaled from the row's preview width and height. newView sizes a fresh view against the
 * row it is created for, and bindView repeats the sizing on every bind so a recycled view takes
 * the new row's size.
 */
package com.telvitia.creativelocker.activity.theme.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.content.EsCursorAdapter;
import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.kit.util.ImageUtils;

public class ThemeCursorAdapter extends EsCursorAdapter {
	
	/**
	 * Full screen width in pixels; each column gets half of it minus 10.
	 */
	private int screenWidth;

	public ThemeCursorAdapter(Context context, Cursor cursor,
			int screenWidth2) {
		super(context, cursor);
		screenWidth = screenWidth2;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.list_column_view, null);
		
		// Example: a screenWidth of 720 gives a columnWidth of 350. With the 800 by 480 fallbacks,
		// columnHeight is 800 * 350 / 480 = 583, and the view is laid out at 350 by 563.
		int columnWidth = screenWidth / 2 - 10;
		// Without a cursor the view gets no layout params here, and bindView sets them later.
		if(cursor != null) {
			int previewWidth = cursor.getInt(12);
			previewWidth = previewWidth == 0 ? 800 : previewWidth;
			int previewHeight = cursor.getInt(11);
			previewHeight = previewHeight == 0 ? 480 : previewHeight;
			int columnHeight = previewWidth * columnWidth / previewHeight;
	        TLog.log("screenWidth:" + screenWidth + " columnWIdth:" + columnWidth +  " colunmHeight:" + columnHeight);
			ViewGroup.LayoutParams layoutParams = new PLA_AbsListView.LayoutParams(columnWidth, columnHeight - 20);
			view.setLayoutParams(layoutParams);
		}
		return view;
	}

//	4    PACKAGE_NAME
//	11   PREVIEW_HEIGHT
//	12   PREVIEW_WIDTH
//	13   REMOTE_URL
//	15   LOCAL_PATH
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		//封面
		ImageView thumbView = (ImageView) view.findViewById(R.id.iv_thumb);
		ImageView tipView = (ImageView) view.findViewById(R.id.iv_tip);
		ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) view.findViewById(R.id.progressbar);
		
		// The remote URL is tried first; an empty one falls back to a file URI built from the
		// local path.
		String imageUrl = cursor.getString(13);
		if(TextUtils.isEmpty(imageUrl)) {
			imageUrl = "file://" + cursor.getString(15);
		}
		// Only when both columns are empty is the bundled default thumbnail shown with no load
		// started, and the spinner is hidden so it does not keep spinning.
		if(TextUtils.isEmpty(cursor.getString(13)) && TextUtils.isEmpty(cursor.getString(15))) {
			progressBar.hide();
			thumbView.setImageResource(R.drawable.default_thumbnail);
		}else {
			ImageLoader.getInstance().displayImage(imageUrl, thumbView, ImageUtils.getDefaultOptions(), new CursorImageLoadListener(this, thumbView, progressBar));
		}
		
		
		if(Application.getCurrentTheme().equals(cursor.getString(4))) {
			tipView.setVisibility(View.VISIBLE);
		}else { 
			tipView.setVisibility(View.GONE);
		}
		
		// Same sizing as newView, rerun here because the view being bound may have been created
		// for a row with other preview dimensions.
		int columnWidth = screenWidth / 2 - 10;
		int previewWidth = cursor.getInt(12);
		previewWidth = previewWidth == 0 ? 800 : previewWidth;
		int previewHeight = cursor.getInt(11);
		previewHeight = previewHeight == 0 ? 480 : previewHeight;
		int columnHeight = previewWidth * columnWidth / previewHeight;
        TLog.log("screenWidth:" + screenWidth + " columnWIdth:" + columnWidth +  " colunmHeight:" + columnHeight);
		
		ViewGroup.LayoutParams layoutParams = new PLA_AbsListView.LayoutParams(columnWidth, columnHeight - 20);
		view.setLayoutParams(layoutParams);
    }

}
