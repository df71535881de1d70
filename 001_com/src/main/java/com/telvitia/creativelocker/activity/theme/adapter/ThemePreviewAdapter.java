/*
 * Pages full-size theme previews in a ViewPager, with one inflated page per theme. Each page loads
 * the preview picture into a zoomable GestureImageView, and a PreviewImageLoadListener hides the
 * spinner afterwards. Taps on the page or on the image go through ItemClickListener and
 * ImageClickListener to one shared OnToggleClickListener.
 */
package com.telvitia.creativelocker.activity.theme.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.polites.android.GestureImageView;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.kit.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ThemePreviewAdapter extends PagerAdapter {

	private List<Theme> themes;
	/**
	 * Package-private so the click listeners can read it; it may be null, in which case taps do
	 * nothing.
	 */
	OnToggleClickListener toggleListener;
	
	public ThemePreviewAdapter(List<Theme> themes, OnToggleClickListener toggleListener) {
		this.themes = themes != null ? themes : new ArrayList<Theme>();
		this.toggleListener = toggleListener;
	}
	
	/**
	 * Only swaps the list, turning null into an empty one. The pager shows the new list once
	 * notifyDataSetChanged is called.
	 */
	public void setThemes(List<Theme> themes) {
		this.themes = themes != null ? themes : new ArrayList<Theme>();
	}

	@Override
	public int getCount() {
		return themes.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View view = null;
		if(themes.size() < position) {
			return null;
		}
		
		Theme theme = themes.get(position);
		LayoutInflater inflater = LayoutInflater.from(container.getContext());
		view = inflater.inflate(R.layout.image_preview_pager, null);
		GestureImageView imageView = (GestureImageView) view.findViewById(R.id.iv_pic);
		imageView.setMinScale(1.0f);
		imageView.setEnabled(true);
		
		ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) view.findViewById(R.id.progressbar);
		String imageUrl = theme.getPreviewPicUrl();
		// An empty preview URL falls back to a file URI built from the icon URL; when both are
		// empty, the default preview drawable is shown and no load is started.
		if(TextUtils.isEmpty(imageUrl)) {
			imageUrl = "file://" + theme.getIconUrl();
		}
		if(TextUtils.isEmpty(theme.getPreviewPicUrl()) && TextUtils.isEmpty(theme.getIconUrl())) {
			progressBar.hide();
			imageView.setImageResource(R.drawable.default_preview);
		}else { 
			// The spinner is shown and a load started only while the image view has no drawable.
			if(imageView.getDrawable() == null) {
				progressBar.show();
				ImageLoader.getInstance().displayImage(imageUrl, imageView, ImageUtils.getThemeAndWallpaperPreviewOptions(), new PreviewImageLoadListener(this, progressBar));
			}
		}
		ViewPager viewPager = (ViewPager) container;
		viewPager.addView(view, 0);
		view.setOnClickListener(new ItemClickListener(this));
		imageView.setOnClickListener(new ImageClickListener(this));
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override  
    public int getItemPosition(Object object) {   
        // POSITION_NONE makes the ViewPager drop and re-instantiate every page on
        // notifyDataSetChanged, so a replaced themes list is fully reflected.
        return POSITION_NONE;
    }
	
	public interface OnToggleClickListener {
		void onToggleClick(View view);
	}
}
