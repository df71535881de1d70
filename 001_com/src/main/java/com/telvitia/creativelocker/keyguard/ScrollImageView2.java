/*
 * Shows the lock-screen wallpaper in a single ImageView with the same loading rules as
 * ScrollImageView, but without scroll offsets or blurring. SimpleWallpaperLoadTask picks the
 * wallpaper on a worker thread: the theme's wallpaper right after a theme was applied, otherwise
 * the one cached by SleepService. It keeps the wallpaper only if its preview file exists.
 * onPostExecute stores the result, asks the shared ImageLoader to show the file and calls the
 * WallpaperListener. The loader's listener clears the loading flag and, on failure, shows the
 * default bitmap. init starts no load, so the owner has to call loadWallpaper or
 * loadWallpaperDefault.
 */
package com.telvitia.creativelocker.keyguard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.kit.util.ImageUtils;
import com.telvitia.creativelocker.service.SleepService;

import java.io.File;
import java.lang.ref.WeakReference;

public class ScrollImageView2 extends FrameLayout {

    static final String TAG = ScrollImageView2.class.getSimpleName();

    private ImageView imageView;

    /**
     * Set on the worker thread by the load task and cleared only by the display listener; while
     * true, load requests are logged and dropped.
     */
    private boolean loading;

    private Wallpaper wallpaper;

    /**
     * Default wallpaper decoded by prepareDefaultBlur and shown by showBlurred when loading fails;
     * null before that call.
     */
    private Bitmap blurBitmap;

    /**
     * Identity processor that returns the bitmap it gets, unchanged.
     */
    private BitmapProcessor loadingListener;

    private int index;

    private DisplayImageOptions displayOptions;

    /**
     * 上次加载时间
     */
    private long lastLoadTime;

    /**
     * After a request accepted at 5000, any request before 8000 returns immediately.
     */
    private static final long MIN_LOAD_INTERVAL = 3000;

    public ScrollImageView2(Context context) {
        super(context);

        init(context);
    }

    public ScrollImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollImageView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context) {
        // Reuses the scrolling layout but looks up only the ImageView with id img.
        inflate(context, R.layout.view_scroll_image, this);
        imageView = (ImageView) findViewById(R.id.img);
        loadingListener = new BitmapProcessor() {
            @Override
            public Bitmap process(Bitmap bitmap) {
                return bitmap;
            }
        };
        // Loaded images are kept in ImageLoader's memory cache and pass through the identity
        // processor, so the decoded file is shown unchanged.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .postProcessor(loadingListener)
                .build();
    }

    /**
     * Receives each load result, or null when no usable wallpaper file was found.
     */
    private WallpaperListener callback;

    /**
     * 获取当前壁纸
     */
    public Wallpaper getWallpaper() {
        return wallpaper;
    }

    /**
     * 设置壁纸回调
     */
    public void setCallback(WallpaperListener callback) {
        this.callback = callback;
    }

    public WallpaperListener getCallback() {
        return callback;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Also clears ImageLoader's whole memory cache, which is shared through getInstance, so
        // images cached for other views are dropped too.
        ImageUtils.recyleBitmap(blurBitmap);
        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * 准备默认的壁纸图片
     */
    public void prepareDefaultBlur(int index, int total) {

        // Only index is stored and total is ignored; the identity processor leaves the decoded
        // resource as it is.
        this.index = index;

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_wallpaper);
        blurBitmap = loadingListener.process(bitmap);
    }

    /**
     * 重新加载壁纸信息
     *
     * @param forceReload 是否强制重新加载
     */
    public void loadWallpaper(boolean forceReload) {

        // The timestamp is set before the loading check, so a request dropped during a running
        // load still restarts the 3000 ms window.
        if (System.currentTimeMillis() - lastLoadTime < MIN_LOAD_INTERVAL) {
            return;
        }
        lastLoadTime = System.currentTimeMillis();
        if (!loading) {
            new SimpleWallpaperLoadTask(this, forceReload)
                    .execute();
        } else {
            TLog.log(TAG, "正在加载壁纸....");
        }
    }

    /**
     * 加载默认的
     */
    public void loadWallpaperDefault() {
        if (System.currentTimeMillis() - lastLoadTime < MIN_LOAD_INTERVAL) {
            return;
        }
        lastLoadTime = System.currentTimeMillis();
        // Always passes forceRefresh false, so a set just-applied-theme flag is cleared by this
        // load.
        if (!loading) {
            new SimpleWallpaperLoadTask(this, false)
                    .execute();
        } else {
            TLog.log(TAG, "正在加载壁纸....");
        }
    }

    private DisplayImageOptions getDisplayOptions() {
        return displayOptions;
    }

    /**
     * Shows blurBitmap, which holds the default wallpaper as decoded, not a blurred image.
     */
    final void showBlurred() {
        imageView.setImageBitmap(blurBitmap);
    }

    final void setLoading(boolean loading) {
        this.loading = loading;
    }

    private void setWallpaper(Wallpaper wallpaper) {
        this.wallpaper = wallpaper;
    }

    private ImageView getImageView() {
        return imageView;
    }

    final int getIndex() {
        return index;
    }

    static class SimpleWallpaperLoadTask extends AsyncTask<Void, Void, Wallpaper> {

        WeakReference<ScrollImageView2> viewRef;

        private String imagePath;
        private boolean forceRefresh;

        public SimpleWallpaperLoadTask(ScrollImageView2 imageView, boolean forceRefresh) {
            viewRef = new WeakReference<ScrollImageView2>(imageView);
            this.forceRefresh = forceRefresh;
        }

        @Override
        protected Wallpaper doInBackground(Void... params) {
            Wallpaper w = null;
            try {
                // Only the display listener in onPostExecute clears this flag again.
                viewRef.get().setLoading(true);

                // Without forceRefresh the theme flag is cleared, so the next load uses
                // SleepService's cached wallpaper; with it, later loads keep taking the theme
                // wallpaper.
                if (Application.isApplyThemeJustNow()) {
                    if (!forceRefresh) {
                        //不再做刷新动作
                        Application.setApplyThemeJustNow(false);
                    }
                    w = ThemeRepository.loadWallpaperForTheme(Application.getCurrentTheme());
                } else {
                    w = SleepService.takeCachedWallpaper();
                }

                // A non-empty preview path naming an existing file is required; otherwise both
                // result and imagePath are null.
                if (w != null && !TextUtils.isEmpty(w.getPreviewUrl())
                        && new File(w.getPreviewUrl()).exists()) {
                    imagePath = w.getPreviewUrl();
                } else {
                    //没有可用的壁纸文件
                    imagePath = null;
                    w = null;
                }
            } catch (Exception e) {
                // Any exception, including the one from a cleared view reference, is logged and
                // yields null.
                TLog.error(e.getMessage());
                w = null;
            }
            return w;
        }

        @Override
        protected void onPostExecute(Wallpaper wallpaper) {
            super.onPostExecute(wallpaper);
            if (viewRef.get() != null) {
                viewRef.get().setWallpaper(wallpaper);

                // Asynchronous: loading is cleared later by whichever of the complete, failed or
                // cancelled callbacks runs.
                ImageLoader.getInstance().displayImage("file://" + imagePath,
                        viewRef.get().getImageView(),
                        viewRef.get().getDisplayOptions(),
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failType) {
                                super.onLoadingFailed(s, view, failType);
                                ScrollImageView2 scrollImageView = viewRef.get();
                                if (scrollImageView != null) {
                                    //加载失败时显示默认图片
                                    scrollImageView.showBlurred();
                                    scrollImageView.setLoading(false);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {
                                super.onLoadingCancelled(s, view);
                                ScrollImageView2 scrollImageView = viewRef.get();
                                if (scrollImageView != null) {
                                    scrollImageView.setLoading(false);
                                }
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                super.onLoadingComplete(s, view, bitmap);
                                ScrollImageView2 scrollImageView = viewRef.get();
                                if (scrollImageView != null) {
                                    scrollImageView.setLoading(false);
                                }
                            }
                        });

                // Fires as soon as the display request is queued, before the image is shown, with
                // null when nothing usable was found.
                if (viewRef.get().getCallback() != null) {
                    //壁纸加载完毕,回调
                    viewRef.get().getCallback().onWallpaper(wallpaper);
                }
            }
        }
    }

    public interface WallpaperListener {
        /**
         * Called on the UI thread from SimpleWallpaperLoadTask.onPostExecute with the wallpaper or
         * null.
         */
        public void onWallpaper(Wallpaper wallpaper);
    }

    public enum ScrollMode {
        NORMAL,
        DISABLE
    }
}
