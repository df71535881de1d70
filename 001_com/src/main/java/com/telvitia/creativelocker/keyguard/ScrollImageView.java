/*
 * Shows the current lock-screen wallpaper inside a horizontal scroll container and makes a blurred
 * copy of what the view shows for a separate blur ImageView. WallpaperLoadTask picks the wallpaper
 * on a worker thread: the current theme's wallpaper right after a theme was applied, otherwise the
 * one cached by SleepService. It keeps the wallpaper only if its preview file exists, then passes
 * the file to the shared ImageLoader and notifies the WallpaperCallback. BlurTask snapshots the
 * view on the UI thread, blurs a quarter-scale copy in the background, caches the result under a
 * key built from the preview path, and tags the blur view with that path so the same wallpaper is
 * not blurred twice. The tasks share the loading, blurring and visible flags and the blur view's
 * tag, so setBlurView has to be called before a load finishes or a blur runs.
 */
package com.telvitia.creativelocker.keyguard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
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
import com.telvitia.creativelocker.ui.scrollimageview.Blur;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 横向可以滑动的图片组件
 */
public class ScrollImageView extends FrameLayout {

    static final String TAG = ScrollImageView.class.getSimpleName();

    ImageView imageView;

    /**
     * Last value given to setOffset, clamped into the range -2..2.
     */
    int offset;

    HorizontalScrollView scrollView;

    /**
     * Bound to the thread that builds the view; setOffset, disable, enable, cancelScheduled and
     * release all drop its pending work with removeCallbacksAndMessages(null).
     */
    final Handler handler = new Handler();

    ScrollMode mode = ScrollMode.NORMAL;

    /**
     * Set true on the load task's worker thread and cleared only by the image loader's listener;
     * while true, both load methods start no task and canBlur refuses.
     */
    private boolean loading;

    private Wallpaper wallpaper;

    /**
     * Default wallpaper decoded by prepareDefaultBlur, shown by showBlurred when loading fails;
     * null until that method runs.
     */
    private Bitmap blurBitmap;

    /**
     * Identity processor that returns the bitmap it is given, so images pass through unchanged.
     */
    private BitmapProcessor loadingListener;

    /**
     * Set by setVisible; canBlur and BlurTask.onPostExecute both require it, so a blur only starts
     * and is applied while it is true.
     */
    private boolean visible;

    private ImageView blurView;

    private int index;

    /**
     * True while a BlurTask's background step runs and reset in its finally block, so a second
     * BlurTask started meanwhile is turned away by canBlur.
     */
    private boolean blurring;

    private DisplayImageOptions displayOptions;

    /**
     * 上次加载时间
     */
    private long lastLoadTime;

    /**
     * Minimum gap in milliseconds between accepted load requests: after one is accepted at 10000,
     * a request at 12500 (gap 2500) is dropped and one at 13000 (gap 3000) goes through.
     */
    private static final long MIN_LOAD_INTERVAL = 3000;

    public ScrollImageView(Context context) {
        super(context);

        init(context);
    }

    public ScrollImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    /**
     * Runs from every constructor and ends by starting a default load, which passes the interval
     * check because lastLoadTime starts at 0.
     */
    private void init(Context context) {
        // The inflated layout must contain a HorizontalScrollView with id hs and an ImageView with
        // id img.
        inflate(context, R.layout.view_scroll_image, this);
        scrollView = (HorizontalScrollView)findViewById(R.id.hs);
        imageView = (ImageView)findViewById(R.id.img);
        loadingListener = new BitmapProcessor() {
            @Override
            public Bitmap process(Bitmap bitmap) {
                return bitmap;
            }
        };
        displayOptions = new DisplayImageOptions.Builder()
                .b(true)
                .a(loadingListener)
                .build();

        //初始化
        loadWallpaperDefault();
    }

    /**
     * The offset is clamped first, so 5 becomes 2, -7 becomes -2 and 1 stays 1. Any pending
     * callback is then dropped. In NORMAL mode a new Runnable is posted with a 10 ms delay; in
     * DISABLE mode nothing is posted.
     */
    public void setOffset(final int _offset) {
        this.offset = (_offset > 2) ? 2
                : (_offset >= -2 ) ? _offset : -2;


        handler.removeCallbacksAndMessages(null);
        switch (mode) {
            case DISABLE: {
                break;
            }
            default: {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                    }
                }, 10);
            }
        };
    }

    /**
     * 获取当前壁纸
     */
    public Wallpaper getWallpaper() {
        return wallpaper;
    }

    /**
     * Receives the wallpaper from each finished load task, or null when no usable file was found.
     */
    private WallpaperCallback callback;

    /**
     * 设置壁纸回调
     */
    public void setCallback(WallpaperCallback callback) {
        this.callback = callback;
    }

    public WallpaperCallback getCallback() {
        return callback;
    }

    /**
     * Also removes the delayed Runnable queued by setOffset.
     */
    public void cancelScheduled() {
        handler.removeCallbacksAndMessages(null);
    }

    public static enum ScrollMode {
        /** 正常 */
        NORMAL,

        /** 禁用 */
        DISABLE;
    };

    /**
     * In DISABLE mode setOffset still clamps and stores the offset but posts nothing; both disable
     * and enable drop pending callbacks when switching.
     */
    public void disable() {
        mode = ScrollMode.DISABLE;
        handler.removeCallbacksAndMessages(null);
    }

    public void enable() {
        mode = ScrollMode.NORMAL;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 释放资源
     */
    public void release() {

        // Queued callbacks are cancelled first. Then the default bitmap and the blur view are
        // passed to ImageUtils.recyleBitmap, while blurBitmap keeps its reference.
        handler.removeCallbacksAndMessages(null);

        ImageUtils.recyleBitmap(blurBitmap);
        ImageUtils.recyleBitmap(blurView);

        ImageLoader.getInstance().d();
    }

    /**
     * 视图是否可见
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * 设置模糊视图
     */
    public void setBlurView(ImageView blurView) {
        // WallpaperLoadTask clears this view's tag, canBlur reads that tag and BlurTask draws into
        // the view, so it has to be set before any of them runs.
        this.blurView = blurView;
    }

    /**
     * 准备默认的壁纸图片
     */
    public void prepareDefaultBlur(int index, int total) {

        // Only index is stored; total is not used.
        this.index = index;

        // The identity processor returns the decoded resource unchanged, so blurBitmap holds the
        // plain default wallpaper, not a blurred one.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.default_wallpaper);
        blurBitmap = loadingListener.process(bitmap);
    }

    /**
     * 重新加载壁纸信息
     *
     * @param forceReload 是否强制重新加载
     */
    public void loadWallpaper(boolean forceReload) {

        // The timestamp is updated before the loading check, so a request dropped because a load
        // is running still restarts the 3000 ms window. forceReload reaches the task, where true
        // keeps the just-applied-theme flag set.
        if(System.currentTimeMillis() - lastLoadTime < MIN_LOAD_INTERVAL) {
            return;
        }
        lastLoadTime = System.currentTimeMillis();
        if (!loading) {
            new WallpaperLoadTask(this,forceReload)
                    .execute();
        } else {
            TLog.log(TAG,"正在加载壁纸....");
        }
    }

    /**
     * 加载默认的
     */
    public void loadWallpaperDefault() {
        // Same gate as loadWallpaper, but the task always gets forceRefresh false, which clears
        // the just-applied-theme flag when that flag is set.
        if(System.currentTimeMillis() - lastLoadTime < MIN_LOAD_INTERVAL) {
            return;
        }
        lastLoadTime = System.currentTimeMillis();
        if(!loading) {
            new WallpaperLoadTask(this,false)
                    .execute();
        } else {
            TLog.log(TAG,"正在加载壁纸....");
        }
    }

    /**
     * 高斯模糊
     */
    public void startBlur() {
        TLog.log(TAG,"开始设置高斯模糊");
        // Each call creates a new task; whether it actually blurs is decided by canBlur in the
        // task's background step.
        new BlurTask(this)
                .execute();
    }

    private DisplayImageOptions getDisplayOptions() {
        return displayOptions;
    }

    private ImageView getImageView() {
        return imageView;
    }

    private ImageView getBlurView() {
        return blurView;
    }

    final int getIndex() {
        return index;
    }

    /**
     * Shows the default wallpaper from prepareDefaultBlur, or clears the image if that method has
     * not run.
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

    private void setBlurring(boolean blurring) {
        this.blurring = blurring;
    }

    /**
     * Checks in order: visible, no load running, no blur running, and blur view tag not already
     * equal to the current preview path. The first failing check is logged and makes the result
     * false. With no wallpaper, the tag check is skipped.
     */
    private boolean canBlur() {
        boolean can = true;
        if (!visible) {
            TLog.log(TAG,"视图不可见不生成缩略图");
            can = false;
        } else if (loading) {
            TLog.log(TAG,"正在加载壁纸忽略生成高斯模糊");
            can = false;
        } else if (blurring) {
            TLog.log(TAG,"正在生成高斯模糊忽略");
            can = false;
        } else if (wallpaper != null) {
            String previewUrl = wallpaper.getPreviewUrl();
            // The tag is set by BlurTask.onPostExecute and cleared by every finished load, so this
            // blocks re-blurring only until the next load.
            if (previewUrl != null && previewUrl.equals(blurView.getTag())) {
                TLog.log(TAG,"已经生成高斯模糊了忽略");
                can = false;
            }
        }
        return can;
    }

    static class WallpaperLoadTask extends AsyncTask<Void,Void,Wallpaper> {

        /**
         * Weak, so a running task does not keep a detached view alive; every use reads it again.
         */
        WeakReference<ScrollImageView> viewRef;

        private String imagePath;
        private boolean forceRefresh;

        public WallpaperLoadTask(ScrollImageView imageView, boolean forceRefresh) {
            viewRef = new WeakReference<>(imageView);
            this.forceRefresh = forceRefresh;
        }

        @Override
        protected Wallpaper doInBackground(Void... params) {
            Wallpaper w = null;
            try {
                // Only the display listener in onPostExecute clears this flag again.
                viewRef.get().setLoading(true);

                // Right after a theme was applied, the theme's wallpaper is used. Without
                // forceRefresh the flag is cleared, so the next load falls back to SleepService's
                // cached wallpaper. With forceRefresh the flag stays set, and later loads keep
                // taking the theme wallpaper.
                if (Application.isApplyThemeJustNow()) {
                    if (!forceRefresh) {
                        //不再做刷新动作
                        Application.setApplyThemeJustNow(false);
                    }
                    w = ThemeRepository.loadWallpaperForTheme(Application.getCurrentTheme());
                } else {
                    w = SleepService.takeCachedWallpaper();
                }

                // A wallpaper is kept only if its preview path is non-empty and names an existing
                // file; otherwise both result and imagePath become null.
                if (w != null && !TextUtils.isEmpty(w.getPreviewUrl())
                        && new File(w.getPreviewUrl()).exists()) {
                    imagePath = w.getPreviewUrl();
                } else {
                    //没有可用的壁纸文件
                    imagePath = null;
                    w = null;
                }
            } catch (Exception e) {
                // Any exception, including the one thrown when the view reference has been
                // cleared, is logged and yields a null wallpaper.
                TLog.error(e.getMessage());
                w = null;
            }
            return w;
        }

        @Override
        protected void onPostExecute(Wallpaper wallpaper) {
            super.onPostExecute(wallpaper);
            if (viewRef.get() != null) {
                // Clearing the tag lets canBlur allow a fresh blur for the wallpaper just loaded,
                // even if its preview path is unchanged.
                viewRef.get().getBlurView().setTag(null);
                viewRef.get().setWallpaper(wallpaper);

                // The display request is asynchronous. The listener clears loading on completion,
                // failure or cancellation, and on failure also shows the default bitmap.
                ImageLoader.getInstance().displayImage("file://" + imagePath,
                        viewRef.get().getImageView(),
                        viewRef.get().getDisplayOptions(),
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failType) {
                                super.onLoadingFailed(s, view, failType);
                                ScrollImageView scrollImageView = viewRef.get();
                                if (scrollImageView != null) {
                                    //加载失败时显示默认图片
                                    scrollImageView.showBlurred();
                                    scrollImageView.setLoading(false);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {
                                super.onLoadingCancelled(s, view);
                                ScrollImageView scrollImageView = viewRef.get();
                                if (scrollImageView != null) {
                                    scrollImageView.setLoading(false);
                                }
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                super.onLoadingComplete(s, view, bitmap);
                                ScrollImageView scrollImageView = viewRef.get();
                                if (scrollImageView != null) {
                                    scrollImageView.setLoading(false);
                                }
                            }
                        });

                // Fires right after the display request is queued, not after the image is shown,
                // and passes null when no usable wallpaper was found.
                if (viewRef.get().getCallback() != null) {
                    //壁纸加载完毕，回调
                    viewRef.get().getCallback().onWallpaper(wallpaper);
                }
            }
        }
    }

    private static class BlurTask extends AsyncTask<Void,Void,Bitmap> {

        private WeakReference<ScrollImageView> viewRef;

        /**
         * Copy of the drawing cache taken on the UI thread, so the background step works on its
         * own bitmap instead of the view's cache.
         */
        private Bitmap snapshot;

        public BlurTask(ScrollImageView imageView) {
            viewRef = new WeakReference<>(imageView);
        }

        @Override
        protected void onPreExecute() {
            // Rebuilds the drawing cache at low quality and copies it as an immutable bitmap;
            // snapshot stays null if no cache is produced.
            ScrollImageView view = viewRef.get();
            if (view != null) {
                view.destroyDrawingCache();
                view.setDrawingCacheEnabled(true);
                view.setDrawingCacheQuality(DRAWING_CACHE_QUALITY_LOW);
                view.buildDrawingCache();
                Bitmap cache = view.getDrawingCache();
                snapshot = cache != null ? cache.copy(cache.getConfig(), false) : null;
            }
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bmp = null;

            try {
                // Evaluated on the worker thread; if any check fails, nothing is done and null is
                // returned.
                if (viewRef.get().canBlur()) {
                    viewRef.get().setBlurring(true);
                    bmp = null;

                    String blurCacheKey = null;
                    if(viewRef.get().getWallpaper() != null) {
                        // For a preview path /data/w.jpg the key is blur-key:/data/w.jpg_.blur;
                        // with no wallpaper there is no key, so the result is neither looked up
                        // nor cached.
                        blurCacheKey = "blur-key:" + viewRef.get().getWallpaper().getPreviewUrl() + "_.blur";
                    }

                    if(!TextUtils.isEmpty(blurCacheKey)) {
                        TLog.log(TAG, "高斯模糊缓存Key:" + blurCacheKey);
                        Bitmap cacheCandidate = ImageLoader.getInstance().getMemoryCache().a(blurCacheKey);
                        // A cached blur is returned at once, and the finally block still resets
                        // blurring.
                        if(cacheCandidate != null && !cacheCandidate.isRecycled()) {
                            TLog.log(TAG, "读取缓存高斯模糊蒙板");
                            return cacheCandidate;
                        }
                    }

                    Bitmap data = snapshot;
                    TLog.log(TAG,"取到的图像:" + data);
                    if (data != null) {
                        TLog.log(TAG,"图像不为空,开始生成高斯模糊图像");

                        // A quarter-scale copy of the snapshot is blurred with 20 passed to
                        // Blur.fastblur. The scaled copy goes to ImageUtils.recyleBitmap
                        // afterwards; the blurred result is returned.
                        Bitmap scaled = ImageUtils.scaleBitmap(data, 0.25f);

                        bmp = Blur.fastblur(viewRef.get().getContext(),scaled, 20);

                        if(!TextUtils.isEmpty(blurCacheKey)) {
                            TLog.log(TAG,"缓存高斯模糊图片");
                            //缓存蒙板
                            ImageLoader.getInstance().getMemoryCache().a(blurCacheKey,bmp);
                        }

                        //回收
                        ImageUtils.recyleBitmap(scaled);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (viewRef.get() != null) {
                    viewRef.get().setBlurring(false);
                }
            }

            return bmp;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            // Applied only while the view is alive and visible. The tag records the preview path
            // that canBlur later compares against.
            if (viewRef.get() != null && bitmap != null && viewRef.get().visible) {
                viewRef.get().getBlurView().setImageBitmap(bitmap);
                String tag = viewRef.get().getWallpaper() != null ? viewRef.get().getWallpaper().getPreviewUrl(): null;
                viewRef.get().getBlurView().setTag(tag);
            }
        }
    }

    /**
     * 壁纸设置回调
     */
    public interface WallpaperCallback {
        /**
         * Called on the UI thread from WallpaperLoadTask.onPostExecute with the loaded wallpaper
         * or null.
         */
        public void onWallpaper(Wallpaper wallpaper);
    }
}
