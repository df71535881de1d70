/*
 * Binds App items to list rows and chooses, per row, which action the row offers. While a download
 * is waiting or running, a progress wheel is shown. Otherwise the row offers open, install, update
 * or download, depending on the installed version on the device and whether the APK file exists.
 * Row views are reused through a ViewHolder kept in the view tag. Taps go through small listener
 * objects that capture position and item and forward to whichever of the four OnClickListener
 * fields the owning fragment set; a null field makes the tap do nothing.
 */
package com.telvitia.creativelocker.activity.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.App;
import com.telvitia.creativelocker.base.OnClickListener;
import com.telvitia.creativelocker.kit.adapter.ListBaseAdapter;
import com.telvitia.creativelocker.kit.util.NumberUtils;
import com.telvitia.creativelocker.kit.util.TDevice;
import com.telvitia.creativelocker.service.AppDownloadTask;
import com.telvitia.creativelocker.service.DownloadTask;
import com.telvitia.creativelocker.service.DownloadUtils;
import com.telvitia.creativelocker.ui.progressbar.ProgressWheel;

import java.io.File;

public class AppListAdapter extends ListBaseAdapter {
	/**
	 * Called when the whole row is tapped; while it is null, RowClickListener ignores the tap.
	 */
	OnClickListener rowClickListener = null;
	
	OnClickListener openClickListener;
	
	OnClickListener installClickListener;
	
	/**
	 * Receives both download and update taps, since DownloadClickListener and UpdateClickListener
	 * both forward to this field.
	 */
	OnClickListener updateClickListener = null;

	private DisplayImageOptions imageOptions;

	public AppListAdapter() {
		// Built once so every row shares the same options: icons are cached in memory and on disk,
		// and a failed load shows ic_icon_empty.
		imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.showImageOnFail(R.drawable.ic_icon_empty)
		.build();
	}
	public void setRowClickListener(OnClickListener clickListener){
		rowClickListener = clickListener;
	}
	
	public void setUpdateClickListener(OnClickListener clickListener){
		updateClickListener = clickListener;
	}
	
	public void setOpenClickListener(OnClickListener clickListener){
		openClickListener = clickListener;
	}
	
	public void setInstallClickListener(OnClickListener clickListener){
		installClickListener = clickListener;
	}

	@Override
	public View getRealView(int position, View convertView, ViewGroup parent) {
		Object item = getItem(position);

		ViewHolder holder = null;
		// A view with no tag is not a row built here, so a fresh row is inflated instead of
		// casting a null tag to ViewHolder.
		if (convertView == null || convertView.getTag() == null) {
		    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_app, null);
		    holder = new ViewHolder();
		    holder.rootView = convertView.findViewById(R.id.rl_root);
      holder.iconView = (ImageView) convertView.findViewById(R.id.iv_app_icon);
		    holder.installButton = (ImageButton) convertView.findViewById(R.id.ib_install);
		    holder.nameText = (TextView) convertView.findViewById(R.id.tv_app_name);
      holder.sizeText = (TextView) convertView.findViewById(R.id.tv_apk_size);
		    holder.downloadCountText = (TextView) convertView.findViewById(R.id.tv_download_count);
      holder.ratingBar = (RatingBar) convertView.findViewById(R.id.iv_app_star);
      holder.stateText = (TextView) convertView.findViewById(R.id.tv_app_state);
      holder.progressWheel = (ProgressWheel)convertView.findViewById(R.id.pb_progress);

				convertView.setTag(holder);
		} else {
		    holder = (ViewHolder) convertView.getTag();
		}

		App app = (App) getItem(position);
		// The active download is looked up by URL. A null task means none is known for this app,
		// and the row goes straight to the installed-state checks.
		DownloadTask task = DownloadUtils.getTask(app.getDownloadUrl());

		// A new loading listener is passed on each bind; it sets the scale type and background
		// once the load succeeds or fails.
		ImageLoader.getInstance().displayImage(app.getIconUrl(), holder.iconView, imageOptions, new AppImageLoadingListener(this));
		holder.nameText.setText(app.getName());
		holder.downloadCountText.setText(parent.getContext().getResources().getString(R.string.app_dc, NumberUtils.getFormatDownloadCount(app.getDownloadCount2())));
  // Converts bytes to megabytes with two decimals. For example, 5,767,168 bytes / 1024 / 1024 =
  // 5.5, shown as "5.50MB".
  holder.sizeText.setText(String.format("%.2f",(float)(app.getAppSize()/1024f/1024)) + "MB");
  // Disabled so the bar only shows the score and does not change on touch.
  holder.ratingBar.setEnabled(false);
		holder.ratingBar.setRating(app.getScore());

  // Reset on every bind, because a recycled row may still show another app's progress.
  holder.progressWheel.setProgress(task != null ? task.getPercent() : 0);

  if (task != null) {
    switch (task.getState()) {
      case WATING: {
        holder.stateText.setText(R.string.status_waiting);
        holder.installButton.setVisibility(View.GONE);
        holder.progressWheel.setVisibility(View.VISIBLE);
        // Clearing the wheel's listener stops a recycled row from keeping an earlier download or
        // update action while this app is still in progress.
        holder.progressWheel.setOnClickListener(null);
        break;
      }
      case DOWNLOADING: {
        holder.stateText.setText(R.string.status_downloading);
        holder.installButton.setVisibility(View.GONE);
        holder.progressWheel.setVisibility(View.VISIBLE);
        holder.progressWheel.setOnClickListener(null);
        break;
      }
      // Failed and finished downloads take the same path as having no task, so the row shows open,
      // install, update or download based on device and file state.
      case FAILE:
      case SUCCESS: {
        updateActionState(app, position, item, holder);
        break;
      }
    }
  } else {
    updateActionState(app, position, item, holder);
  }

  // A new row listener on each bind makes a tap report the current position and item even when the
  // view is reused.
  holder.rootView.setOnClickListener(new RowClickListener(this, position, item));

  return convertView;
	}
	
	/**
	 * Decides the action from package presence, version codes and the APK file. Installed at or
	 * above the listed version gives open. Installed but older gives install if the APK is on
	 * disk, otherwise update. Not installed gives install if the APK is on disk, otherwise
	 * download. For example, listed versionCode 12 with installed 10 and no file gives update.
	 */
	private void updateActionState(App app,int position,Object item,ViewHolder holder) {
		// 已安装
		if (TDevice.isPackageExist(app.getPackageName())) {
			// 是最新版本
			if (app.getVersionCode() <= TDevice.getPackageInfo(app.getPackageName()).versionCode) {
        // Reached when the installed versionCode is at least the listed one; for example, listed
        // 12 with installed 12 or 13 both count as current.
        holder.stateText.setText(R.string.status_open);
        holder.progressWheel.setVisibility(View.GONE);
        holder.installButton.setVisibility(View.VISIBLE);
        holder.installButton.setBackgroundResource(R.drawable.btn_app_open_selector);
        holder.installButton.setOnClickListener(new OpenClickListener(this, position, item));
			}
			// 不是最新版本
			else {
				// 已下载未安装
				if (new File(AppDownloadTask.getApkPath(app)).exists()) {
          holder.stateText.setText(R.string.status_install);
          holder.progressWheel.setVisibility(View.GONE);
          holder.installButton.setVisibility(View.VISIBLE);
          holder.installButton.setBackgroundResource(R.drawable.btn_app_install_selector);
          holder.installButton.setOnClickListener(new InstallClickListener(this, position, item));
				}
				// 未下载
				else {
          holder.stateText.setText(R.string.status_update);
          holder.progressWheel.setVisibility(View.VISIBLE);
          holder.installButton.setVisibility(View.GONE);
          // In the update and download states the install button is hidden, so the progress wheel
          // itself is the tap target.
          holder.progressWheel.setOnClickListener(new UpdateClickListener(this, position, item));
				}
			}
		}
		// 未安装
		else {
			// 已下载未安装
			if (new File(AppDownloadTask.getApkPath(app)).exists()) {
        holder.stateText.setText(R.string.status_install);
        holder.progressWheel.setVisibility(View.GONE);
        holder.installButton.setVisibility(View.VISIBLE);
        holder.installButton.setBackgroundResource(R.drawable.btn_app_install_selector);
        // InstallButtonClickListener and InstallClickListener both forward to
        // installClickListener, so both install branches reach the same handler.
        holder.installButton.setOnClickListener(new InstallButtonClickListener(this, position, item));
			}
			// 未下载
			else {
        holder.stateText.setText(R.string.status_download);
        holder.progressWheel.setVisibility(View.VISIBLE);
        holder.installButton.setVisibility(View.GONE);
        holder.progressWheel.setOnClickListener(new DownloadClickListener(this, position, item));
			}
		}
	}
	
	public App getApp(int position){
		// Casts the item held at that position in the inherited _data list to App.
		return (App) _data.get(position);
	}
	
	/**
	 * Caches a row's child views, so rebinding a reused row skips the findViewById lookups.
	 */
	private final class ViewHolder {
      View rootView;
      ImageView iconView;
      TextView nameText;
      TextView sizeText;
      RatingBar ratingBar;
      TextView downloadCountText;
      ProgressWheel progressWheel;
      ImageView installButton;
      TextView stateText;
	}

}
