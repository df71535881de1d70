/*
 * Abstract base for theme layout elements read from XML. A subclass names its tag through
 * getTagName, and initAllAttrs, called after construction, checks the tag and reads the align,
 * innerAlign and margin attributes of the parser's current element. Attribute values are
 * references such as "@color/x", "@dimen/x" or "@drawable/x", resolved against the theme package
 * in mPackageName through getTargetResources. Methods ending in WidthThrow raise
 * IllegalConfigException when a resource is missing, while getString, getDrawable and getDimen
 * return null or 0 instead. Helpers apply resolved values to TextViews and Views, with images
 * decoded on an AsyncTask and set on the UI thread.
 */
package com.telvitia.creativelocker.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvitia.creativelocker.kit.utils.GraphUtils;
import com.telvitia.creativelocker.kit.utils.LockUtils;
import com.telvitia.creativelocker.kit.utils.PDevice;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public abstract class Component implements Parcelable {
    protected static final String TAG = "Component";

    /**
     * Words accepted in the align attribute, matched ignoring case by verfyAlign; "buttom" is the
     * spelling that passes, so "bottom" is rejected.
     */
    public static final String ALIGN_LEFT = "left";
    public static final String ALIGN_TOP = "top";
    public static final String ALIGN_BUTTOM = "buttom";
    public static final String ALIGN_RIGHT = "right";
    public static final String ALIGN_HORIZONTAL_CENTER = "horizontal_center";
    public static final String ALIGN_VERTICAL_CENTER = "vertical_center";
    public static final String ALIGN_CENTER = "center";

    /**
     * Words accepted for innerAlign, where only a single word may be given, unlike align.
     */
    public static final String INNER_ALIGN_LEFT = "left";
    public static final String INNER_ALIGN_RIGHT = "right";
    public static final String INNER_ALIGN_CENTER_HORIZONTAL = "center_horizontal";

    protected static String[] allAlign = new String[] {
        ALIGN_LEFT, ALIGN_TOP, ALIGN_BUTTOM, ALIGN_RIGHT, ALIGN_HORIZONTAL_CENTER,
        ALIGN_VERTICAL_CENTER, ALIGN_CENTER
    };

    protected static String[] allInnerAlign = new String[] {
        INNER_ALIGN_LEFT, INNER_ALIGN_RIGHT, INNER_ALIGN_CENTER_HORIZONTAL
    };

    /**
     * 资源所在的主题apk包名
     */
    protected String mPackageName;

    /**
     * 资源Tag Name
     */
    protected String mName;

    /**
     * 方向,可以有|connector以及left,right,top,buttom,horizontal_center(水平居中),vertical_center（垂直居中）,center(居中)
     */
    protected String mAlgin;

    /**
     * Set only when an innerAlign attribute is present, so it stays null for elements without one.
     */
    protected String mInnerAlgin;

    protected float mMarginLeft;
    protected float mMarginTop;
    protected float mMarginRight;
    protected float mMarginButtom;

    /**
     * Used by subclasses that rebuild themselves from a Parcel, so no tag name check runs.
     */
    public Component() {
    };

    /**
     * A null or empty tag name throws before the package name is stored; the package itself is not
     * checked until a resource is first resolved.
     */
    public Component(String packageName, String tagName) {
        this.mName = tagName;
        if (TextUtils.isEmpty(mName)) {
            throw new IllegalConfigException("tagName must not be null");
        }
        this.mPackageName = packageName;
    }

    /**
     * 构造一个主题包的resource对象
     * @param context
     * @return
     */
    public Resources getTargetResources(Context context) {
        // A new package context is built on every call, and each resource lookup helper calls this
        // at least once. A missing theme package is logged and then turned into
        // IllegalConfigException, so this method does not hand back null for it.
        try {
            Context packageContext = context.createPackageContext(mPackageName,
                    Context.CONTEXT_INCLUDE_CODE);
            return packageContext.getResources();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        throw new IllegalConfigException("illegal theme package ,not found:" + mPackageName);
    }

    /**
     * 初始化共公属性的设置
     * @param context
     * @param parser
     * @throws IllegalConfigException
     */
    protected void initLocation(Context context, XmlPullParser parser)
            throws IllegalConfigException {
        // The tag check runs first, so a mismatched element fails before any attribute is read;
        // DigitClockComponent overrides verify to accept any tag.
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag.");
        }
        // align may join words with '|', e.g. "left|vertical_center"; each piece is validated, but
        // the value is stored exactly as written, case included.
        String tmpAlign = parser.getAttributeValue(null, "align");
        if (!TextUtils.isEmpty(tmpAlign)) {
            if (!verfyAlign(tmpAlign)) {// 验证
                throw new IllegalConfigException("illegal align value:" + tmpAlign);
            }
            this.setAlgin(tmpAlign);
        }

        // Only a single word is valid here, so "left|right" is rejected.
        tmpAlign = parser.getAttributeValue(null, "innerAlign");
        if (!TextUtils.isEmpty(tmpAlign)) {
            if (!verfyInnerAlign(tmpAlign)) {// 验证
                throw new IllegalConfigException("illegal inner align value:" + tmpAlign);
            }
            this.setInnerAlgin(tmpAlign);
        }

        // Margins must be @dimen references in the theme package: a literal such as "10dp" fails
        // the prefix check in getDimenResId, and an unknown name throws from getDimenWidthThrow.
        String value = parser.getAttributeValue(null, "marginLeft");
        if (!TextUtils.isEmpty(value)) {
            this.setMarginLeft(getDimenWidthThrow(context, value));
        }
        value = parser.getAttributeValue(null, "marginTop");
        if (!TextUtils.isEmpty(value)) {
            this.setMarginTop(getDimenWidthThrow(context, value));
        }
        value = parser.getAttributeValue(null, "marginRight");
        if (!TextUtils.isEmpty(value)) {
            this.setMarginRight(getDimenWidthThrow(context, value));
        }
        value = parser.getAttributeValue(null, "marginButtom");
        if (!TextUtils.isEmpty(value)) {
            this.setMarginButtom(getDimenWidthThrow(context, value));
        }
    }

    /**
     * Splits on a literal '|' (escaped because split takes a regex) and requires every piece to
     * match allAlign ignoring case. split drops trailing empty pieces, so "left|" passes, while
     * "left||top" fails on its empty middle piece.
     */
    private boolean verfyAlign(String aligns) {
        String[] splits = aligns.split("\\|");
        for (String align : splits) {
            boolean valid = false;
            for (String all : allAlign) {
                if (all.equalsIgnoreCase(align)) {
                    valid = true;
                }
            }
            if (!valid) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares the whole string with allInnerAlign ignoring case and stops at the first match.
     */
    private boolean verfyInnerAlign(String align) {
        boolean valid = false;
        for (String all : allInnerAlign) {
            if (all.equalsIgnoreCase(align)) {
                valid = true;
                break;
            }
        }
        return valid;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    /**
     * 验证是不是合法的元素
     * @return
     */
    protected boolean verify() {
        // The comparison ignores case, so a subclass returning "Wallpaper" also accepts an element
        // named "wallpaper".
        return getTagName().equalsIgnoreCase(mName);
    }

    /**
     * Called by ComponmentFactory right after construction. Subclasses override it to read their
     * own attributes and call this to apply the shared location settings; it returns this for
     * chaining.
     */
    public Component initAllAttrs(Context context, XmlPullParser parser)
            throws IllegalConfigException {
        initLocation(context, parser);
        return this;
    }

    public boolean isLegal() {
        return verify();
    }

    /**
     * 根据@color/名称得到主题包中的颜色资源id
     * @param context
     * @param name
     * @return
     */
    public int getColorResId(Context context, String name) {
        // Only the "@color/name" form is accepted, so "#ffffff" throws here. The id is 0 when the
        // theme package has no such color, since getIdentifier reports a miss that way.
        if (TextUtils.isEmpty(name) || !name.startsWith("@color/")) {
            throw new IllegalConfigException("illegal color " + name + " value");
        }
        String realName = name.substring("@color/".length());
        return this.getTargetResources(context).getIdentifier(realName, "color", this.mPackageName);
    }

    /**
     * 得到颜色，不验证是否存在,一定要有颜色
     * @param context
     * @param name
     * @return
     */
    public ColorStateList getColor(Context context, String name) {
        int colorId = getColorResId(context, name);
        return this.getTargetResources(context).getColorStateList(colorId);
    }

    /**
     * 得到颜色，支持颜色值或@color/资源，不存在时抛出异常
     * @param context
     * @param name
     * @return
     */
    public ColorStateList getColorWidthThrow(Context context, String name) {
        try {
            // Literal colors are tried first, so "#ff0000" parses directly. Anything
            // Color.parseColor rejects, such as "@color/title", falls through to the theme lookup.
            // A value that is neither a parsable color nor an @color reference then throws from
            // getColorResId.
            int color = Color.parseColor(name);
            return ColorStateList.valueOf(color);
        } catch (IllegalArgumentException e) {
            int colorId = getColorResId(context, name);
            if (colorId == 0) {
                throw new IllegalConfigException("color " + name + " value is not found.");
            }
            return this.getTargetResources(context).getColorStateList(colorId);
        }
    }

    public int getStringResId(Context context, String name) {
        if (TextUtils.isEmpty(name) || !name.startsWith("@string/")) {
            throw new IllegalConfigException("illegal string " + name + " value");
        }
        String realName = name.substring("@string/".length());
        return this.getTargetResources(context).getIdentifier(realName, "string",
                this.mPackageName);
    }

    public String getString(Context context, String name) {
        int strId = getStringResId(context, name);
        // A name the theme package lacks gives null, but a value without "@string/" still throws
        // from getStringResId.
        if (strId != 0) {
            return this.getTargetResources(context).getString(strId);
        }
        return null;
    }

    public String getStringWidthThrow(Context context, String name) {
        // Plain text passes through unchanged, so "Hello" returns "Hello" while "@string/title" is
        // replaced by the theme package's string.
        if (name.startsWith("@string/")) {
            int stringId = getStringResId(context, name);
            if (stringId == 0) {
                throw new IllegalConfigException("string " + name + " value is not found.");
            }
            name = this.getTargetResources(context).getString(stringId);
        }
        return name;
    }

    public int getDrawableResId(Context context, String name) {
        if (TextUtils.isEmpty(name) || !name.startsWith("@drawable/")) {
            throw new IllegalConfigException("illegal drawable " + name + " value");
        }
        String realName = name.substring("@drawable/".length());
        return this.getTargetResources(context).getIdentifier(realName, "drawable",
                this.mPackageName);
    }

    public Drawable getDrawable(Context context, String name) {
        int drawableId = getDrawableResId(context, name);
        if (drawableId != 0) {
            return this.getTargetResources(context).getDrawable(drawableId);
        }
        return null;
    }

    protected Drawable getDrawableWidthThrow(Context context, String name) {
        int drawableId = getDrawableResId(context, name);
        if (drawableId == 0) {
            throw new IllegalConfigException("drawable " + name + " value is not found.");
        }
        return this.getTargetResources(context).getDrawable(drawableId);
    }

    /**
     * Loads an image kept as a raw resource whose name is the given name plus the scale suffix
     * from LockUtils.getThemeScaleExt. GraphUtils decodes and then scales it by the theme scale,
     * and the result is wrapped in a BitmapDrawable at the screen density. A missing resource
     * throws from getRawDrawable. A null decode, or an OutOfMemoryError while decoding or scaling,
     * returns null. Once the stream is open, the finally block closes it, including on the early
     * return.
     */
    public Drawable getScaleDrawable(Context context, String name) {
        BitmapDrawable drawable = null;
        String scaleName = LockUtils.getThemeScaleExt(context);
        // name still carries its @drawable/ prefix, so the suffix lands on the resource name:
        // "@drawable/bg" with suffix S looks up the raw resource "bg" followed by S.
        InputStream stream = getRawDrawable(context, name + scaleName);
        if (stream != null) {
            try {
                float scale = LockUtils.getThemeScale(context);
                Bitmap temp = GraphUtils.decodeLargeImage(stream, scale, true);
                if (temp == null) {
                    return drawable;
                }

                Bitmap b = GraphUtils.scaleBitmap(temp, scale);
                drawable = new BitmapDrawable(b);

                // drawable is already assigned here, so an OutOfMemoryError in this block still
                // returns it, only without the density adjustment.
                try {
                    drawable.setTargetDensity(context.getResources().getDisplayMetrics());
                    temp.isRecycled();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    System.gc();
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return drawable;

    }

    public int getDimenResId(Context context, String name) {
        if (TextUtils.isEmpty(name) || !name.startsWith("@dimen/")) {
            throw new IllegalConfigException("illegal dimen " + name + " value");
        }
        String realName = name.substring("@dimen/".length());
        return this.getTargetResources(context).getIdentifier(realName, "dimen", this.mPackageName);
    }

    public float getDimen(Context context, String name) {
        int dimenId = this.getDimenResId(context, name);
        if (dimenId != 0) {
            // getDimension converts the stored unit, such as dp, to pixels as a float.
            return this.getTargetResources(context).getDimension(dimenId);
        }
        return 0;
    }

    public float getDimenWidthThrow(Context context, String name) {
        int dimenId = this.getDimenResId(context, name);
        if (dimenId == 0) {
            throw new IllegalConfigException("dimen " + name + " value is not found.");
        }
        return this.getTargetResources(context).getDimension(dimenId);
    }

    public int getRawResId(Context context, String name) {
        if (TextUtils.isEmpty(name) || !name.startsWith("@raw/")) {
            throw new IllegalConfigException("illegal raw " + name + " value");
        }
        String realName = name.substring("@raw/".length());
        return this.getTargetResources(context).getIdentifier(realName, "raw", this.mPackageName);
    }

    public AssetFileDescriptor getRawWidthThrow(Context context, String name) {
        int rawId = this.getRawResId(context, name);
        if (rawId == 0) {
            throw new IllegalConfigException("raw " + name + " value is not found.");
        }
        // The caller owns the returned descriptor and must close it.
        return this.getTargetResources(context).openRawResourceFd(rawId);
    }

    public int getRawDrawableResId(Context context, String name) {
        if (TextUtils.isEmpty(name) || !name.startsWith("@drawable/")) {
            throw new IllegalConfigException("illegal drawable " + name + " value");
        }
        String realName = name.substring("@drawable/".length());
        return this.getTargetResources(context).getIdentifier(realName, "raw", this.mPackageName);
    }

    public InputStream getRawDrawable(Context context, String name) {
        // A miss throws rather than returning null; the caller closes the returned stream, as
        // getScaleDrawable does in its finally block.
        int rawId = this.getRawDrawableResId(context, name);
        if (rawId == 0) {
            throw new IllegalConfigException(this.getTagName() + "raw " + name
                    + " value is not found.");
        }
        return this.getTargetResources(context).openRawResource(rawId);
    }

    /**
     * "14sp" gives 14.0 and "1.5sp" gives 1.5; "14dp" fails the suffix check and "sp" alone fails
     * parsing, and both throw IllegalConfigException.
     */
    public float getSpSize(String spValue) {
        if (!spValue.endsWith("sp")) {
            throw new IllegalConfigException("illeagel sp value " + spValue);
        }
        int tail = spValue.indexOf("sp");
        try {
            String sub = spValue.substring(0, tail);
            return Float.valueOf(sub);
        } catch (Exception e) {
            throw new IllegalConfigException("illeagel sp value " + spValue);
        }

    }

    public static String getString(String value, Context context, String packname) {
        try {
            Resources resources = context.getResources();
            int strId1 = resources.getIdentifier(value, "string", packname);
            return resources.getString(strId1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The tag name this subclass expects; the base verify compares it with mName.
     */
    public abstract String getTagName();

    public String getAlgin() {
        return mAlgin;
    }

    public void setAlgin(String mAlgin) {
        this.mAlgin = mAlgin;
    }

    public String getInnerAlgin() {
        return mInnerAlgin;
    }

    public void setInnerAlgin(String mInnerAlgin) {
        this.mInnerAlgin = mInnerAlgin;
    }

    public float getMarginLeft() {
        return mMarginLeft;
    }

    public void setMarginLeft(float mMarginLeft) {
        this.mMarginLeft = mMarginLeft;
    }

    public float getMarginTop() {
        return mMarginTop;
    }

    public void setMarginTop(float mMarginTop) {
        this.mMarginTop = mMarginTop;
    }

    public float getMarginRight() {
        return mMarginRight;
    }

    public void setMarginRight(float mMarginRight) {
        this.mMarginRight = mMarginRight;
    }

    public float getMarginButtom() {
        return mMarginButtom;
    }

    public void setMarginButtom(float mMarginButtom) {
        this.mMarginButtom = mMarginButtom;
    }

    /**
     * Margins are held in pixels, as returned by getDimension, and truncated to int here.
     */
    public int getLeft() {
        return (int) mMarginLeft;
    }

    public int getTop() {
        return (int) mMarginTop;
    }

    public int getRight() {
        return (int) mMarginRight;
    }

    public int getButtom() {
        return (int) mMarginButtom;
    }

    /**
     * An empty value leaves the text color unchanged; any other value must resolve, or
     * getColorWidthThrow throws.
     */
    public void setTextColor(Context context, String colorValue, TextView text) {
        if (!TextUtils.isEmpty(colorValue)) {
            ColorStateList color = this.getColorWidthThrow(context, colorValue);
            if (color != null) {
                text.setTextColor(color);
            }
        }
    }
    
    public void setTextShadowColor(Context context, String colorValue, TextView text) {
        if (!TextUtils.isEmpty(colorValue)) {
            ColorStateList color = this.getColorWidthThrow(context, colorValue);
            if (color != null) {
                // The shadow uses radius 1 and offset (1,1) in pixels, with the state list's
                // default color, so per-state colors have no effect on it.
                text.setShadowLayer(1, 1, 1, color.getDefaultColor());
            }
        }
    }

    public void setTextSize(String sizeValue, TextView text) {
        if (!TextUtils.isEmpty(sizeValue)) {
            float size = this.getSpSize(sizeValue);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * Both loaders return at once. The view changes later on the UI thread, or stays as it was if
     * loading fails. Type 0 sets the background and type 1 the ImageView image.
     */
    public void setBackground(Context context, String backgroundVal, View view) {
        new LazyLoadDrawableTask(context, backgroundVal, view, 0).execute();
    }

    public void setImageResource(Context context, String backgroundVal, ImageView view) {
        new LazyLoadDrawableTask(context, backgroundVal, view, 1).execute();
    }

    /**
     * An inner class, so it can call the enclosing component's getScaleDrawable off the UI thread.
     * The result goes through publishProgress because onProgressUpdate runs on the UI thread,
     * where views may be touched.
     */
    class LazyLoadDrawableTask extends AsyncTask<Void, Drawable, Void> {
        private String mBackgroundVal;
        private View mView;
        private Context mContext;
        private int mType = 0;

        /**
         * @param context
         * @param val
         * @param view
         * @param type 0 = background, 1 = image
         */
        public LazyLoadDrawableTask(Context context, String val, View view, int type) {
            mContext = context;
            mBackgroundVal = val;
            mView = view;
            mType = type;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A null view or an empty value skips loading. Only IllegalConfigException, e.g. a
            // missing raw resource, is caught here; it is logged and the view is left untouched.
            if ((mView != null) && !TextUtils.isEmpty(mBackgroundVal)) {
                try {
                    Drawable drawable = Component.this.getScaleDrawable(mContext, mBackgroundVal);
                    publishProgress(drawable);
                } catch (IllegalConfigException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Drawable... values) {
            super.onProgressUpdate(values);
            // A null drawable comes from a failed decode or an out-of-memory in getScaleDrawable
            // and leaves the view as it was; type 1 on a view that is not an ImageView is ignored.
            if (values[0] != null) {
                if (mType == 0) {
                    mView.setBackgroundDrawable(values[0]);
                } else if (mType == 1) {
                    if (mView instanceof ImageView) {
                        ImageView iv = (ImageView) mView;
                        iv.setImageDrawable(values[0]);
                    }
                }
            }
        }

    }

}
