/*
 * Shows a full-screen pager over the screenshot paths received as the "previews" and "position"
 * extras, with a circle indicator kept on the current page. Each page inflates a zoomable image
 * view and loads BASESERVER plus the path through the image loader. A spinner shows while loading
 * and a failure icon on error. Pages are added to and removed from the ViewPager directly, and
 * getItemPosition makes any data change rebuild every page.
 */
package com.telvitia.creativelocker.activity.appcenter;

import com.telvitia.creativelocker.base.LockConsts;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.polites.android.GestureImageView;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.BaseActivity;
import com.telvitia.creativelocker.ui.progressbar.ProgressSpinnerView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class AttachmentPreviewActivity extends BaseActivity {
	
	private DisplayImageOptions options;
	private PagerAdapter adapter;
	private ViewPager pager;
	private CirclePageIndicator mIndicator;
	
	/**
	 * The empty default covers an intent without extras. When extras exist, this is overwritten
	 * with whatever "previews" holds.
	 */
	private ArrayList<String> attachments = new ArrayList<String>();
	private int initPosition;
	/**
	 * Image loading in instantiateItem runs only while this stays false, and nothing in this class
	 * changes it.
	 */
	private boolean isChat = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attachment_preview);
		
		if (getIntent() != null) {
			Bundle data = getIntent().getExtras();
			if (data != null) {
				attachments = data.getStringArrayList("previews");
				initPosition = data.getInt("position");
			}
		}
		
		adapter = new AttchmentPreviewAdapter();
		pager = (ViewPager) findViewById(R.id.pager);
		// The adapter is set before setCurrentItem so the start index can be applied. The
		// indicator is then synced to the same page.
		pager.setAdapter(adapter);
		pager.setCurrentItem(initPosition);
		
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(pager);
		mIndicator.setCurrentItem(initPosition);
		
		// Caches in memory and on disk with no fallback image; a failed load shows iv_load_fail
		// instead.
		options = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		
	}
	
	class AttchmentPreviewAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return attachments.size();
		}

		/**
		 * The pager calls this for each page it keeps near the current one. The inflated view is
		 * added to the container and returned as the key object that isViewFromObject compares.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			View view = getLayoutInflater().inflate(R.layout.attachment_preview, null);
			final GestureImageView image = (GestureImageView) view.findViewById(R.id.image);
			String att = LockConsts.BASESERVER + attachments.get(position);
			if (!isChat) {
				final ProgressSpinnerView ps = (ProgressSpinnerView) view.findViewById(R.id.ps);
				final ImageView ivFail = (ImageView) view.findViewById(R.id.iv_load_fail);
				
				ImageLoader.getInstance().displayImage(att, image, options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						ps.setVisibility(View.VISIBLE);
						ps.setLoading(true);
						ivFail.setVisibility(View.GONE);
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						ps.setLoading(false);
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						ps.setLoading(false);
						ivFail.setVisibility(View.VISIBLE);
					}
				});
			}
			
			((ViewPager) container).addView(view, 0);
			return view;
		}
		
		/**
		 * The key object is the page view itself, so it can be removed directly.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
		
		/**
		 * Reports every page as changed, so notifyDataSetChanged destroys and re-creates all pages
		 * instead of keeping stale ones.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
	}
}
