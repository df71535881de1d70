/*
 * Abstract base for lock-screen plugin views. It is a FrameLayout that keeps the host Context, its
 * IPlugin, the main Resources and an optional theme root, and it builds a SimpleGestureDetector
 * with itself as the gesture listener. Subclasses supply init, setResources(IThemePlugin), the
 * lifecycle callbacks and the gesture callbacks. Shared helpers resolve bool, dimen, string, color
 * and drawable resources by name inside the plugin's own package, returning a fallback value
 * rather than throwing. isHit tests a touch in screen coordinates against a child view's visible
 * rectangle widened by rangeExtend.
 */
package com.telvitia.creativelocker.pluginsdk;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telvitia.creativelocker.pluginsdk.theme.IThemePlugin;
import com.telvitia.creativelocker.kit.utils.GraphUtils;
import com.telvitia.creativelocker.style.SimpleGestureDetector;
import com.telvitia.creativelocker.pluginsdk.util.TLog;

/**
 * 插件，一个锁屏插件可以包含0+个(它必须是一个View).
 * <p>
 * 插件View包含它的类型，它的名称，它的版本号，它在系统中是不是必须的.
 * </p>
 * 
 */
public abstract class PluginView extends FrameLayout implements ILockScreenLifeCycle,
        SimpleGestureDetector.OnSimpleGestureListener {

    private static final String TAG = PluginView.class.getSimpleName();

    /** 主程序的上下文 */
    protected Context mContext;

    /** 当前主题的插件 */
    protected IPlugin mPlugin;

    /** 主题资源 */
    protected Resources mMainResource;

    /** 主题的ROOT VIEW */
    protected View mThemeRoot;

    /** 点击范围的简单动作监听 */
    protected SimpleGestureDetector mDetector;

    /** 点击范围向外扩展的距离 */
    protected int rangeExtend;

    /** 临时区域，不需要频繁的申请内存 */
    private static Rect mHotZone = new Rect();

    /**
     * Returns a new wrap-content params object on every call; the unqualified LayoutParams
     * resolves to FrameLayout.LayoutParams through inheritance.
     */
    public FrameLayout.LayoutParams getFrameLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public RelativeLayout.LayoutParams getRelativeLayoutParams() {
        return new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Passes null Resources, so mMainResource stays null until setMainResource is called.
     */
    public PluginView(Context context, IPlugin plugin) {
        this(context, null, plugin);
    }

    public PluginView(Context context, Resources reources, IPlugin plugin) {
        super(context);

        mContext = context;
        mPlugin = plugin;
        // Must come after mContext is assigned, because the detector is built from mContext.
        mDetector = new SimpleGestureDetector(mContext, this);

        // dpToPixel reads display metrics through mContext, so this also depends on the assignment
        // above. At 320 dpi, 40dp gives (320/160)*40 = 80 px of extra touch margin.
        rangeExtend = (int) dpToPixel(40);
        mMainResource = reources;
    }

    /**
     * Defaults to false; subclasses may override it.
     */
    public boolean isContainer() {
        return false;
    }

    /**
     * Scales by densityDpi/160, the baseline density. For example, at 240 dpi a value of 10dp
     * becomes 1.5*10 = 15 px; the result is a float, and callers cast it.
     */
    public float dpToPixel(float f) {
        DisplayMetrics dm = getDisplayMetrics();
        // calculate the actual pixels
        return (dm.densityDpi / 160f) * f;
    }

    /**
     * Builds a fresh DisplayMetrics and fills it from the default display on each call, so every
     * dpToPixel call repeats this query.
     */
    public DisplayMetrics getDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public Context getPluginContext() {
        return mContext;
    }

    public IPlugin getPlugin() {
        return mPlugin;
    }

    public void setMainResource(Resources mMainResource) {
        this.mMainResource = mMainResource;
    }

    /**
     * 设置主题的Root.平台发现是主题的.即调用此方法
     * 
     * @param root
     */
    public void setThemeRoot(View root) {
        mThemeRoot = root;
    }

    public abstract void init(Context context);

    /**
     * 主题对插件设置资源，进行更新.<br>
     * 此方法调用的顺序，在<code>setThemeRoot</code>之后.
     * 
     */
    public abstract void setResources(IThemePlugin theme);

    /**
     * Resolves the name to an id within the plugin's package. An id of 0 means the resource was
     * not found, so it is logged and false is returned. Any exception, including one from a null
     * getResources(), is printed and also yields false. A stored false is therefore
     * indistinguishable from a missing resource.
     */
    public boolean getBoolean(IPlugin plugin, String name) {
        try {
            Resources res = plugin.getResources();

            int id = res.getIdentifier(name, "bool", plugin.getPackageName());
            if (0 != id) {
                return res.getBoolean(id);
            }
            else {
                TLog.log(TAG, "没有找到资源:" + name + " #ID:" + id + " PCK:" + plugin.getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the dimension in pixels as Resources.getDimension computes it, or -1 when the name
     * is missing or the lookup throws.
     */
    public float getDimen(IPlugin plugin, String name) {
        try {
            Resources res = plugin.getResources();

            int id = res.getIdentifier(name, "dimen", plugin.getPackageName());
            if (0 != id) {
                return res.getDimension(id);
            }
            else {
                TLog.log(TAG, "没有找到资源:" + name + " #ID:" + id + " PCK:" + plugin.getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Unlike the name-based version, this has no try/catch, so a non-zero id missing from the
     * plugin's Resources throws. Only null Resources or id 0 return -1f.
     */
    public float getDimen(IPlugin plugin, int id) {
        if (null != plugin.getResources() && 0 != id) {
            return plugin.getResources().getDimension(id);
        }
        return -1f;
    }

    /**
     * Static, so it uses only the IPlugin passed in. It returns null when the name is missing or
     * the lookup fails.
     */
    public static String getString(IPlugin plugin, String name) {
        try {
            Resources res = plugin.getResources();

            int id = res.getIdentifier(name, "string", plugin.getPackageName());
            if (0 != id) {
                return res.getString(id);
            }
            else {
                TLog.log(TAG, "没有找到资源:" + name + " #ID:" + id + " PCK:" + plugin.getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for null Resources or id 0; any other failure in getString propagates.
     */
    public String getString(IPlugin plugin, int id) {
        if (null != plugin.getResources() && 0 != id) {
            return plugin.getResources().getString(id);
        }
        return null;
    }

    /**
     * Returns -1 when the name is missing or the lookup throws. As an int, -1 is 0xFFFFFFFF,
     * opaque white, so the return value alone cannot separate that color from a failure.
     */
    public static int getColor(IPlugin plugin, String name) {
        try {
            Resources res = plugin.getResources();

            int id = res.getIdentifier(name, "color", plugin.getPackageName());
            if (0 != id) {
                return res.getColor(id);
            }
            else {
                TLog.log(TAG, "没有找到资源:" + name + " #ID:" + id + " PCK:" + plugin.getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Uses the same -1 fallback as the name-based version, but only for null Resources or id 0.
     */
    public int getColor(IPlugin plugin, int id) {
        if (null != plugin.getResources() && 0 != id) {
            return plugin.getResources().getColor(id);
        }
        return -1;
    }

    /**
     * Resolves the name as a drawable in the plugin's package; returns null when it is missing or
     * the lookup throws.
     */
    public Drawable getDrawable(IPlugin plugin, String name) {
        try {
            Resources res = plugin.getResources();

            int id = res.getIdentifier(name, "drawable", plugin.getPackageName());
            if (0 != id) {
                return res.getDrawable(id);
            }
            else {
                TLog.log(TAG, "没有找到资源:" + name + " #ID:" + id + " PCK:" + plugin.getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for null Resources or id 0; other failures in getDrawable propagate.
     */
    public Drawable getDrawable(IPlugin plugin, int id) {
        if (null != plugin.getResources() && 0 != id) {
            return plugin.getResources().getDrawable(id);
        }
        return null;
    }

    /**
     * Decodes a new Bitmap from the drawable resource on every call rather than reusing one.
     * Returns null when the name is missing or decoding throws.
     */
    public Bitmap getBitmap(IPlugin plugin, String name) {
        try {
            Resources res = plugin.getResources();
            int id = res.getIdentifier(name, "drawable", plugin.getPackageName());
            if (0 != id) {
                return BitmapFactory.decodeResource(res, id);
            }
            else {
                TLog.log(TAG, "没有找到资源:" + name + " #ID:" + id + " PCK:" + plugin.getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * When the name is not found or the lookup throws, the view keeps whatever background it
     * already had.
     */
    protected void setBackground(IPlugin plugin, View v, String src) {
        try {
            Resources res = plugin.getResources();

            int id = res.getIdentifier(src, "drawable", plugin.getPackageName());
            if (0 != id) {
                Drawable d = res.getDrawable(id);
                v.setBackgroundDrawable(d);
            }
            else {
                TLog.log(TAG, "没有找到资源:" + src);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The ImageView is left unchanged when the drawable cannot be resolved.
     */
    protected void setImageViewResource(IPlugin plugin, ImageView v, String src) {
        try {
            Resources res = plugin.getResources();

            int id = res.getIdentifier(src, "drawable", plugin.getPackageName());
            if (0 != id) {
                Drawable d = res.getDrawable(id);
                v.setImageDrawable(d);
            }
            else {
                TLog.log(TAG, "没有找到资源:" + src + " #ID:" + id + " PCK:" + plugin.getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lookup as setImageViewResource, applied to an ImageButton; it is left unchanged on
     * failure.
     */
    protected void setImageButtonResource(IPlugin plugin, ImageButton b, String src) {
        try {
            Resources res = plugin.getResources();

            int id = res.getIdentifier(src, "drawable", plugin.getPackageName());
            if (0 != id) {
                Drawable d = res.getDrawable(id);
                b.setImageDrawable(d);
            }
            else {
                TLog.log(TAG, "没有找到资源:" + src + " #ID:" + id + " PCK:" + plugin.getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取客户区内的View区域.
     * <p>
     * 这个函数为SDK开放,可以让插件在实现的时候方便处理
     * </p>
     * 
     * @param res
     * @param rect
     */
    protected void getClientHitRect(int res, Rect rect) {
        // Searches this view's own subtree, so the id must belong to a child of this plugin view.
        View v = findViewById(res);
        if (null != v) {
            // The rectangle is in screen coordinates, which matches the raw touch coordinates
            // isHit compares it with.
            v.getGlobalVisibleRect(rect);
            rect.offset(0, -0);
        }
        else {
            // An unknown id gives an empty rectangle, which contains no points.
            rect.setEmpty();
        }
    }

    /**
     * 测试Ev是否点击在res指向的内容中.
     * <p>
     * 这个函数为SDK开放,可以让插件在实现的时候方便处理
     * </p>
     * 
     * @param res
     * @return
     */
    protected boolean isHit(int res, MotionEvent ev) {
        float x;
        float y;

        // mHotZone is static and shared by every PluginView, so calls made at the same time would
        // overwrite each other's rectangle; it is filled and read within this one call.
        getClientHitRect(res, mHotZone);

        // The touch's screen coordinates, the space of the global rect.
        x = ev.getRawX();
        y = ev.getRawY();

        // Widens the zone by rangeExtend (40dp from the constructor) so touches just outside the
        // view still count.
        GraphUtils.expandRect(mHotZone, rangeExtend);

        // The float coordinates are truncated to int before the containment test.
        return mHotZone.contains((int) x, (int) y);
    }

    /**
     * Ignores null and only starts an animation that is not already running, so repeated calls are
     * harmless.
     */
    protected static void startAnimation(AnimationDrawable du) {
        if (null != du && !du.isRunning()) {
            du.start();
        }
    }

    /**
     * Ignores null and only stops an animation that is currently running.
     */
    protected static void stopAnimation(AnimationDrawable du) {
        if (null != du && du.isRunning()) {
            du.stop();
        }
    }
}
