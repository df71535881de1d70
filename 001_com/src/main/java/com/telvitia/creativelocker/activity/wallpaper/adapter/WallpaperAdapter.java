/*
 * Builds cells for a two-column staggered list of Wallpaper items. Each cell loads its preview
 * through the universal image loader, showing a spinner while loading. It also shows a corner mark
 * chosen from the item's mark type and is sized to the wallpaper's aspect ratio. The item list
 * data and the display options come from ListBaseAdapter.
 */
package com.telvitia.creativelocker.activity.wallpaper.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.adapter.ListBaseAdapter;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.kit.log.PLog;
import com.telvitia.creativelocker.kit.utils.LockUtils;
import com.telvitia.creativelocker.ui.progressbar.ProgressSpinnerView;

public class WallpaperAdapter extends ListBaseAdapter {
		
		@Override
		public View getRealView(int position, View convertView, ViewGroup parent) {
			PLog.log("theme getView position:" + position);
			
			ViewHolder vh = null;
			
			// Only a view that carries a holder tag is reused; anything else is inflated fresh.
			if (null != convertView && convertView.getTag() != null) {
				vh = (ViewHolder) convertView.getTag();
			} else {
				vh = new ViewHolder();
				
				// Inflated without a parent, so the cell's layout params are set explicitly at the
				// end.
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_column_view, null);
				
				vh.thumb = (ImageView) convertView.findViewById(R.id.iv_thumb);
				vh.tip = (ImageView) convertView.findViewById(R.id.iv_tip);
				vh.ps = (ProgressSpinnerView) convertView.findViewById(R.id.ps);
				
				convertView.setTag(vh);
			}
			
			Wallpaper wallpaper = (Wallpaper) data.get(position);
			
			final ImageView thumb = vh.thumb;
			final ProgressSpinnerView ps = vh.ps;
			thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Clearing the bitmap on start removes a recycled cell's old picture. The spinner is
			// hidden on both success and failure, so it never stays visible after loading ends.
			ImageLoader.getInstance().displayImage(wallpaper.getShowUrl(), thumb, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					thumb.setImageBitmap(null);
					ps.setVisibility(View.VISIBLE);
					ps.setLoading(true);
				}
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					ps.setVisibility(View.GONE);
					ps.setLoading(false);
				}
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					ps.setVisibility(View.GONE);
					ps.setLoading(false);
				}
			}); 
			
			// drawMark returns 0 when there is no mark, which hides the tip view. The hide matters
			// because a recycled cell may still show an earlier mark.
			int tipId = drawMark(wallpaper);
			if (0 != tipId) {
				vh.tip.setVisibility(View.VISIBLE);
				vh.tip.setImageResource(tipId);
			} else {
				vh.tip.setVisibility(View.GONE);
			}
			
			int screntWidth = LockUtils.getDisplaySize(parent.getContext())[0];
			int screenHeight = LockUtils.getDisplaySize(parent.getContext())[1];
			//计算宽度
			int colunmWidth = screntWidth / 2 - 10/*2为列数,10为-与||的宽度*/;

			// Height is the column width scaled by height/width, with the screen size used for any
			// dimension that is 0. Example: screen 1080x1920 gives a column of 530; a 1440x2560
			// wallpaper gives 530*2560/1440 = 942 after integer division. Multiplying before
			// dividing keeps integer precision.
			int colunmHeigth = colunmWidth * (wallpaper.getHeight() == 0 ? screenHeight : wallpaper.getHeight()) / (wallpaper.getWidth() == 0 ? screntWidth : wallpaper.getWidth());
			PLog.log("screenWidth:" + screntWidth + " columnWIdth:" + colunmWidth + " colunmHeight:" + colunmHeigth);
			// Subtracting 20 px leaves the vertical gap, so the 942 above becomes a 922 px tall
			// cell.
			PLA_AbsListView.LayoutParams params = new PLA_AbsListView.LayoutParams(colunmWidth, (colunmHeigth - 20/*20为两个壁纸间隔高度*/));
			convertView.setLayoutParams(params);
			
			return convertView;
		}
		
		/**
		 * Maps mark types 1 to 5 to badge drawables; -1 and any other value give 0, meaning no
		 * badge.
		 */
		private int drawMark(Wallpaper theme) {
			int type = theme.getMarkType();
			int id = 0;
			switch (type) {
			case -1:
				id = 0;
				break;
			case 1:
				id = R.drawable.icon_hot;
				break;
			case 2:
				id = R.drawable.icon_new;
				break;
			case 3:
				id = R.drawable.icon_in_use;
				break;
			case 4:
				id = R.drawable.icon_free;
				break;
			case 5:
				id = R.drawable.icon_update;
				break;
			default:
				break;
			}
			return id;
		}
		
		/**
		 * Stored as the row view's tag so a recycled row can skip the findViewById lookups.
		 */
		static class ViewHolder {
			ImageView thumb;//预览图
			ImageView tip;//tip mark
			ProgressSpinnerView ps;//进度条
			}
	}
