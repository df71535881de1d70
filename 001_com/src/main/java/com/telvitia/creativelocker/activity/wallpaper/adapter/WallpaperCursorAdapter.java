/*
 * Staggered two-column grid adapter over a cursor of locally stored wallpapers. newView sizes a
 * new cell, and bindView fills it. bindView loads the file named in column 5 into the thumbnail,
 * shows an in-use or unused badge from column 10, and wires the badge's tap to the listener with
 * the row position. Both methods give each cell half the screen width less 10 px, and a height
 * scaled from columns 6 and 7.
 */
package com.telvitia.creativelocker.activity.wallpaper.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.base.OnClickListener;
import com.telvitia.creativelocker.content.EsCursorAdapter;
import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.kit.util.ImageUtils;

public class WallpaperCursorAdapter extends EsCursorAdapter {
	/**
	 * Package-visible so CursorItemClickListener can read it; while it is null, badge taps do
	 * nothing.
	 */
	OnClickListener listener;
	private int screenWidth;

	public WallpaperCursorAdapter(Context context, Cursor c,int width) {
		super(context, c);
		this.screenWidth = width;
	}

	public void setListener(OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		View list_item = inflater.inflate(R.layout.list_column_view, null);
		int columnWIdth = screenWidth / 2 - 10;
		int colunmHeight = 480;
		if (cursor.getInt(6) > 0 && cursor.getInt(7) > 0) {
			// The height keeps the row's column-7-to-column-6 ratio at the cell width, in integer
			// arithmetic. Example: screenWidth 720 gives width 350; with 1080 and 1920 in columns
			// 6 and 7, 1920*350/1080 is 622, set as 602 after the 20 px cut. Unless both values
			// are positive, the height stays 480.
			colunmHeight = (int)(cursor.getInt(7)*columnWIdth/ cursor.getInt(6));
		}
		TLog.log("screenWidth:" + screenWidth + " columnWIdth:" + columnWIdth +
				" colunmHeight:" + colunmHeight);
		list_item.setLayoutParams(
				new PLA_AbsListView.LayoutParams(columnWIdth, colunmHeight - 20));
		return list_item;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		ImageView img = (ImageView)view.findViewById(R.id.iv_thumb);
		ImageView msg_img=(ImageView) view.findViewById(R.id.iv_tip);
		ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar)view.findViewById(R.id.progressbar);
		ImageLoader.getInstance().displayImage("file://" + cursor.getString(5), img,
				ImageUtils.getDefaultOptions(),new CursorImageLoadListener(this, img, progressBar));
		msg_img.setVisibility(View.VISIBLE);
		// Only the value 1 shows ic_inuse; any other value shows ic_unuse.
		if (cursor.getInt(10)==1)
			msg_img.setImageResource(R.drawable.ic_inuse);
		else
			msg_img.setImageResource(R.drawable.ic_unuse);
		// The position is read now because the cursor moves on to other rows later.
		final int p=cursor.getPosition();
		msg_img.setOnClickListener(new CursorItemClickListener(this, p));
		// Sized again here because a reused view may come from a row of a different size; the
		// sizing in newView only covers freshly inflated cells.
		int columnWIdth = screenWidth / 2 - 10;
		int default_height = 480;
		if (cursor.getInt(6) > 0 && cursor.getInt(7) > 0) {
			default_height = (int)(cursor.getInt(7)*columnWIdth/ cursor.getInt(6));
		}
		int colunmHeight = default_height;
		TLog.log("screenWidth:" + screenWidth + " columnWIdth:" + columnWIdth +
				" colunmHeight:" + colunmHeight);
		view.setLayoutParams(new PLA_AbsListView.LayoutParams(columnWIdth, colunmHeight-20));
	}

}
