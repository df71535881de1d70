/*
 * Builds cells for a two-column theme grid from a list of Theme models. Views are reused through a
 * ViewHolder stored as the view tag. Each bind loads a 230-pixel-wide thumbnail, with a
 * GridImageLoadListener driving the cell's spinner, and shows the like and download counts. It
 * also hides the current-theme marker and sizes the cell from the theme's preview dimensions.
 */
package com.telvitia.creativelocker.activity.theme.adapter;

import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.kit.adapter.ListBaseAdapter;
import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.kit.util.ImageUtils;

public class ThemeGridAdapter extends ListBaseAdapter {
	
	@Override
	public View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A view without a holder tag is treated as new and inflated, so it is replaced rather
		// than cast.
		if(convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.list_column_view, null);
			holder.thumbView = (ImageView) convertView.findViewById(R.id.iv_thumb);
			holder.tipView = (ImageView) convertView.findViewById(R.id.iv_tip);
			holder.progressBar = (ContentLoadingProgressBar) convertView.findViewById(R.id.progressbar);
			
			holder.likeCountBar = (LinearLayout) convertView.findViewById(R.id.ly_like_count_bar);
			holder.likeCountView = (TextView) convertView.findViewById(R.id.tv_like_count);
			holder.downloadCountView = (TextView) convertView.findViewById(R.id.tv_download_count);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.likeCountBar.setVisibility(View.VISIBLE);
		
		Theme theme = (Theme) _data.get(position);
		
		holder.likeCountView.setText(String.valueOf(theme.getDiggCount()));
		holder.downloadCountView.setText(String.valueOf(theme.getDownloadCount()));
		
		ImageView thumbView = holder.thumbView;
		ContentLoadingProgressBar progressBar = holder.progressBar;
		TLog.log("theme getView position:" + position + " url:" + theme.getDescription());
		
		int width = 230;
		// The requested thumbnail width is appended to the preview URL as a suffix of the form
		// !thumb.w230.
		String imageUrl = theme.getPreviewPicUrl() + "!thumb.w" + width;
		ImageLoader.getInstance().displayImage(imageUrl, thumbView, ImageUtils.getThemeAndWallpaperOptions(), new GridImageLoadListener(this, thumbView, progressBar));
		
		// The marker is never shown in this grid; setting GONE on each bind also clears it on
		// reused views.
		holder.tipView.setVisibility(View.GONE);
		
		int columnWidth = mScreenWidth / 2 - 10;
		int previewWidth = theme.getPreviewWidth();
		// A preview height of 0 or less falls back to a square cell.
		int previewHeight = theme.getPreviewHeight();
		// Example: an mScreenWidth of 720 gives a columnWidth of 350. A 480 by 800 preview gives
		// 480 * 350 / 800 = 210, laid out at 350 by 190, and a preview height of 0 gives 350 by
		// 330.
		int columnHeight = previewHeight > 0 ? previewWidth * columnWidth / previewHeight : columnWidth;
        TLog.log("screenWidth:" + mScreenWidth + " columnWIdth:" + columnWidth +  " colunmHeight:" + columnHeight);
		
		ViewGroup.LayoutParams layoutParams = new PLA_AbsListView.LayoutParams(columnWidth, columnHeight - 20);
		convertView.setLayoutParams(layoutParams);
		
		return convertView;
	}
	
	/**
	 * Caches the cell's child views so that findViewById runs only when a view is inflated.
	 */
	static class ViewHolder {
		ImageView thumbView;
		ContentLoadingProgressBar progressBar;
		ImageView tipView;
		
		LinearLayout likeCountBar;
		public TextView likeCountView;
		public TextView downloadCountView;
	}
	
}
