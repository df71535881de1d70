/*
 * Full-screen pager of preview images started from AppDetailActivity. It reads the URL list and
 * starting index from the intent, and the adapter builds one page per URL.
 */
package com.telvitia.creativelocker.activity.app;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.view.Window;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.polites.android.GestureImageView;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.kit.activity.PSActivity;
import com.telvitia.creativelocker.kit.util.ImageUtils;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;

public class ImagePreviewActivity extends PSActivity {

    private PagerAdapter adapter;
    private ViewPager pager;
    private PageIndicator indicator;
    private int position;
    /**
     * Starts as an empty list. If the intent carries no extras it stays empty, giving zero pages,
     * and position stays 0.
     */
    private ArrayList<String> previewUrls = new ArrayList<String>();

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public int getLayoutId() {
        return R.layout.activity_imgae_preview;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onBeforeSetContent(Bundle savedInstanceState) {
        super.onBeforeSetContent(savedInstanceState);
        // Runs before the content view is set, because Android only accepts window features
        // requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void init() {
        super.init();

        if (getIntent() != null) {
            final Bundle extras = getIntent().getExtras();
            if (extras != null) {
                previewUrls = extras.getStringArrayList("previews");
                position = extras.getInt("position");
            }
        }

        adapter = new PreviewPagerAdapter();
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        // Set after the adapter is attached, so the pager has pages to move to.
        pager.setCurrentItem(position);

        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // The indicator is attached only after the pager has its adapter and current item.
        indicator.setViewPager(pager);
    }

    class PreviewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return previewUrls.size();
        }

        @Override
        public Object instantiateItem(View view, int position) {
            // Each page is a fresh layout with its own gesture image view and spinner. The image
            // loads asynchronously, and the spinner is driven by ImageLoadingProgressListener.
            final View imageLayout = getLayoutInflater().inflate(R.layout.image_preview_pager, null);
            GestureImageView imageView = (GestureImageView) imageLayout.findViewById(R.id.iv_pic);
            final String imageUrl = previewUrls.get(position);
            ContentLoadingProgressBar spinner = (ContentLoadingProgressBar) imageLayout.findViewById(R.id.progressbar);
            imageLoader.displayImage(imageUrl, imageView, ImageUtils.getThemeAndWallpaperPreviewOptions(), new ImageLoadingProgressListener(ImagePreviewActivity.PreviewPagerAdapter.this, spinner));
            ((ViewPager) view).addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public void destroyItem(View view, int position, Object object) {
            ((ViewPager) view).removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed and rebuild it when the
            // adapter is notified.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
