/*
 * Static Android bitmap helpers that read image sizes, decode files, streams and byte arrays with
 * down-sampling so the decoded pixel count stays bounded, and then crop, scale, round, mirror or
 * save the result. Most file pipelines follow the same order: imageBounds reads only the size,
 * calcSampleSize turns it into a power-of-two sample size, createDefaultBitmapFactoryOptions
 * supplies the options for the real decode, and a crop or scale step may follow. The *ToFile and
 * resizeFile methods either copy the source bytes unchanged when the image already fits, or
 * decode, fit and write through saveImage. The only shared state is the pair of reflective Field
 * handles, resolved once when the class loads and only read afterwards.
 */
package com.telvitia.creativelocker.pluginsdk.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

import org.apache.commons.io.IOUtils;

/**
 * 常用的关于图片的公共方法
 * 
 * 
 */
@SuppressLint("DefaultLocale")
public class GraphUtils {
    /**
     * calcSampleSize accepts a sample size only when sampledWidth * sampledHeight * 2 is at most
     * this value, so a decode keeps roughly 1.5 million sampled pixels or fewer.
     */
    private static final int  MAX_DECODE_PIXELS = 3000000;
    /**
     * calcSampleSize tries 1, 2, 4 up to this value and falls back to it when none fits the pixel
     * budget.
     */
    private static final int  MAX_SAMPLE_SIZE  = 64;        // 最大压缩比率

    // 通过反射访问的旧版字段，不存在时为null
    private static Field      inPurgeableField  = null;
    /**
     * Both handles are set by initCompatibility; if the lookup of inPurgeable throws, neither is
     * assigned, and if only inInputShareable is missing, just the first is set.
     */
    private static Field      inInputShareableField = null;

    /**
     * Compared against the lowercased path with no dot, so "a.JPG" matches but "a.jpeg" does not.
     */
    private static final String  EXT_JPG = "jpg";
    
    /**
     * Mutable width/height pair filled straight from outWidth/outHeight of a bounds-only decode;
     * the values are not validated here.
     */
    public static class ImageBound {
        private int width;
        private int height;

        public ImageBound(int w, int h){
        this.width = w;
        this.height = h;
        }

        public int getHeight() {
        return height;
        }

        public int getWidth() {
        return width;
        }

        public void setHeight(int h) {
        height = h;
        }

        public void setWidth(int w) {
        width = w;
        }

        @Override
        public String toString() {
        // Gives, for example, "640*480".
        return width + "*" + height;
        }
    }
    
    static {
        // Runs once at class load, so the Field handles are resolved before any options are built.
        initCompatibility();
    }
    
    /**
     * Rounds the initial estimate up to a power of two while it is at most 8, and above that up to
     * the next multiple of 8: 3 gives 4, 5 gives 8, 9 gives 16, 17 gives 24. Only tryGetBitmap
     * calls it.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int initialSize = computeInitialSampleSize(options, reqWidth, reqHeight);
        int roundedSize = 1;
        if (initialSize <= 8) {
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        }else{
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * A value of -1 for either request means that side is unconstrained. With a 4000x3000 image,
     * reqWidth 1000 and reqHeight -1: lowerBound is 1, upperBound is min(4, 3) = 3, so 3 is
     * returned and computeSampleSize rounds it to 4.
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final double width = options.outWidth;
        final double height = options.outHeight;
        final int upperBound;
        // lowerBound is ceil(sqrt(width * height / reqHeight)), so reqHeight acts as a pixel count
        // here; with -1 it is 1.
        int lowerBound = (reqHeight == -1) ? 1 : (int) Math.ceil(Math.sqrt(width * height / reqHeight));
        if (reqWidth == -1) {
            upperBound = 128;
        } else {
            // Both the width and the height are divided by reqWidth, and the smaller floored
            // quotient is kept.
            upperBound = (int) Math.min(Math.floor(width / reqWidth), Math.floor(height / reqWidth));
        }

        // When the two bounds cross, lowerBound wins whatever the -1 flags are.
        if (upperBound < lowerBound) {
            return lowerBound;
        }

        if ((reqHeight == -1) && (reqWidth == -1)) {
            return 1;
        } else if (reqWidth == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }
    
    /**
     * 计算出Bitmap需要的压缩比
     * 
     * @return
     */
    private static int calcSampleSize(int w, int h, int reqw, int reqh) {
        // Doubles the sample size from 1 and returns the first one that passes both tests.
        // Example, 4000x3000 with 480x854 requested: at 1 the area test gives 24M, too large; at 2
        // it gives 6M, still too large; at 4 it gives 1000*750*2 = 1.5M, which passes, and 3000/8
        // = 375 <= 854, so 4 is returned and the image decodes at 1000x750.
        int sampleSize = 1;

        while (sampleSize <= MAX_SAMPLE_SIZE) {
            if (w / sampleSize * (h / sampleSize) * 2 <= MAX_DECODE_PIXELS) {
                // Looks one halving ahead and stops once either side, not necessarily both, would
                // reach the request at the next size; an image at most twice the request in either
                // dimension therefore returns 1 here once the area test passes.
                if (((w / (sampleSize * 2)) <= reqw) || ((h / (sampleSize * 2)) <= reqh)) {
                    return sampleSize;
                }
            }

            sampleSize *= 2;
        }

        // Reached only after the loop has passed 64 without a match, so the size is pinned back to
        // the cap.
        sampleSize = MAX_SAMPLE_SIZE;

        return sampleSize;
    }
    
    /**
     * Reads the whole stream into memory without closing it; an IOException is printed and null is
     * returned, which callers treat as a failed decode.
     */
    private static byte[] readBytes(InputStream in) {
        try {
            return IOUtils.toByteArray(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Creates the destination's parent directories before delegating the byte copy to
     * FileUtils.copyFile; an IOException is printed and swallowed, so the method returns normally
     * either way.
     */
    private static void copyFile(String src, String dst) {
        try {
            File f = new File(dst);
            f.getParentFile().mkdirs();

            FileUtils.copyFile(new File(src), f);
        } catch (IOException e) {
           e.printStackTrace();
        }
    }

    /**
     * Builds a new Options object on every call, turning on both legacy flags through the cached
     * Field handles when they were found. Any reflection error is printed and the options are
     * still returned. imageBounds, decodeFile and the decodeLargeImage overloads start from these
     * options; tryGetBitmap and scaleBitmap(String, float) do not.
     */
    public static BitmapFactory.Options createDefaultBitmapFactoryOptions() {
        BitmapFactory.Options opt = new BitmapFactory.Options();

        // 字段存在时开启inPurgeable和inInputShareable
        try {
            // Each flag is set independently, so inPurgeable can be on while inInputShareable is
            // left untouched.
            if (inPurgeableField != null) {
                inPurgeableField.setBoolean(opt, true);
            }
            if (inInputShareableField != null) {
                inInputShareableField.setBoolean(opt, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return opt;
    }
    
    /**
     * 
     * 生成图片的倒影(包括原图)
     * 
     * @param bitmap
     * @return
     */
    public static Bitmap createReflectionImageWithOrigin(Bitmap bitmap) {
        // Output is w x (h + h/2): the original on top, a 4-pixel strip, then the lower half
        // mirrored. For 200x100 the mirror covers rows 50..99 of the source, the canvas is 150
        // rows tall and the mirror starts drawing at row 104, so only its first 46 rows fall
        // inside.
        final int reflectionHeight = 4;

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Matrix matrix = new Matrix();
        // A negative y scale flips the copied half upside down so it reads as a mirror image.
        matrix.preScale(1, -1);

        // For odd heights h / 2 rounds down, so the copied band and the added canvas height both
        // use the smaller half.
        Bitmap reflectionImage = Bitmap.createBitmap(bitmap, 0, h / 2, w, h / 2, matrix, false);

        Bitmap bitmapWithRefection = Bitmap.createBitmap(w, (h + (h / 2)), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmapWithRefection);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // A default Paint fills opaque black, so this strip is a dark divider between image and
        // reflection.
        canvas.drawRect(0, h, w, h + reflectionHeight, new Paint());
        canvas.drawBitmap(reflectionImage, 0, h + reflectionHeight, null);

        Paint paint = new Paint();

        // Alpha runs from 0x70 at the bottom edge of the original to 0 at the bottom of the
        // canvas, clamped beyond.
        LinearGradient shader = new LinearGradient(0, bitmap.getHeight(), 0,
                bitmapWithRefection.getHeight() + reflectionHeight, 0x70ffffff, 0x00ffffff,
                Shader.TileMode.CLAMP);

        paint.setShader(shader);
        // DST_IN keeps what is already drawn and multiplies it by the gradient's alpha, so the
        // strip and the reflection fade from about 44% (112/255) opacity to transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, h, w, bitmapWithRefection.getHeight() + reflectionHeight, paint);

        return bitmapWithRefection;
    }
    
    /**
     * 剪切指定范围外的bitmap maxWidth & maxHeight必须大于0
     * 
     * @param originalImage
     * @param maxWidth
     * @param maxHeight
     * @return
     */
    public static Bitmap crop(Bitmap originalImage, int maxWidth, int maxHeight) {
        // Returns null for null input and the same instance when both sides already fit. Otherwise
        // it draws the original centred into a new ARGB_8888 bitmap of the clamped size: 1000x600
        // into 800x800 gives 800x600, marginX = -100, so source columns 100..899 are kept.
        Bitmap resultImage = null;

        if (originalImage != null) {
            int originalWidth = originalImage.getWidth();
            int originalHeight = originalImage.getHeight();

            if ((originalWidth > maxWidth) || (originalHeight > maxHeight)) {
                int resultWidth = Math.min(maxWidth, originalWidth);
                int resultHeight = Math.min(maxHeight, originalHeight);

                // The integer division happens before the float conversion, so an odd difference
                // such as -101 gives -50, not -50.5.
                float marginX = (resultWidth - originalWidth) / 2;
                float marginY = (resultHeight - originalHeight) / 2;
                
                resultImage = Bitmap.createBitmap(resultWidth, resultHeight, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(resultImage);
                canvas.drawBitmap(originalImage, marginX, marginY, null);
            } else {
                resultImage = originalImage;
            }
        }

        return resultImage;
    }

    /**
     * 四边裁剪
     * 
     * @param filePath
     * @param maxWidth
     * @param maxHeight
     * @return
     */
    public static Bitmap crop(String filePath, int maxWidth, int maxHeight) {
        // Decodes with sampling sized to the target box and then centre-crops; a missing file or
        // failed decode yields null.
        Bitmap bmp = decodeLargeImage(filePath, maxWidth, maxHeight);

        if (bmp != null) {
            bmp = crop(bmp, maxWidth, maxHeight);
        }

        return bmp;
    }
    
    /**
     * 在固定大小中让原图的中心点居中，剩余部分填充指定颜色
     * 
     * @param originalImage
     * @param maxWidth
     * @param maxHeight
     * @param fillColor
     * @return
     */
    public static Bitmap cropFillColor(Bitmap originalImage, int maxWidth, int maxHeight,
            int fillColor) {
        // originalImage must be non-null. Cropping first guarantees neither side exceeds the box,
        // so only padding remains: 300x900 into 500x500 crops to 300x500, then marginX = 100 and
        // marginY = 0 centre it on the fill colour.
        originalImage = crop(originalImage, maxWidth, maxHeight);

        float resultWidth = originalImage.getWidth();
        float resultHeight = originalImage.getHeight();

        // When the cropped image already matches the box exactly, that bitmap is returned without
        // another copy.
        if ((resultWidth != maxWidth) || (resultHeight != maxHeight)) {
            float marginX = (maxWidth - resultWidth) / 2;
            float marginY = (maxHeight - resultHeight) / 2;

            Bitmap resultImage = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(resultImage);
            // The colour is painted before the image so it shows only in the uncovered margins.
            canvas.drawColor(fillColor);
            canvas.drawBitmap(originalImage, marginX, marginY, null);

            originalImage = resultImage;
        }

        return originalImage;
    }
    
    /**
     * 使用指定大小从文件解码图片，图片宽高为0时返回null
     */
    public static Bitmap decodeFile(String pathName, int maxwidth, int maxheight) {
        // Reads the size first and gives up with null when either side is 0, before any stream is
        // opened. For a 400x300 image and an 800x600 box the rectangle becomes (200, 150, 600,
        // 450). A missing file is printed and null returned.
        FileInputStream fs = null;
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = createDefaultBitmapFactoryOptions();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pathName, options);
            int width = options.outWidth;
            int height = options.outHeight;
            if (width == 0 || height == 0) {
                return null;
            }
            // The region is centred in maxwidth x maxheight coordinates, offset by half the size
            // difference, and given to decodeStream as padding; the options sample the image down.
            int leftOffset = Math.max(0, (maxwidth - width) / 2);
            int right = Math.min(maxwidth, (width + maxwidth) / 2);
            int topOffset = Math.max(0, (maxheight - height) / 2);
            int bottom = Math.min(maxheight, (height + maxheight) / 2);
            Rect rect = new Rect();
            rect.set(leftOffset, topOffset, right, bottom);
            fs = new FileInputStream(pathName);
            // Must be reset, or the second decode would again fill in only the sizes and return no
            // bitmap.
            options.inJustDecodeBounds = false;
            options.inSampleSize = calcSampleSize(width, height, maxwidth, maxheight);
            bitmap = BitmapFactory.decodeStream(fs, rect, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream on every path; closeQuietly accepts the null left when the method
            // returned before opening it.
            IOUtils.closeQuietly(fs);
        }
        return bitmap;
    }
    
    /**
     * 从文件中解析图片, 这里加上了长宽限制以防止出现OOM
     * 
     * @param filePath
     *            图片的绝对路径
     * @param reqWidth
     *            请求的长
     * @param reqHeight
     *            请求的宽
     * 
     * @return
     */
    public static Bitmap decodeLargeImage(String filePath, int reqWidth, int reqHeight) {
        // Returns null for a null or nonexistent path. Non-positive requests fall back to 480x854
        // before the sample size is chosen.
        if (filePath == null || !new File(filePath).exists()) {
            return null;
        }

        ImageBound imageBounds = imageBounds(filePath);
        if (reqWidth <= 0) {
            reqWidth = 480;
        }
        if (reqHeight <= 0) {
            reqHeight = 854;
        }
        int sampleSize = calcSampleSize(imageBounds.getWidth(), imageBounds.getHeight(), reqWidth, reqHeight);

        BitmapFactory.Options options = createDefaultBitmapFactoryOptions();
        // For paths ending in "jpg", decodes to RGB_565 with dithering, using two bytes per pixel
        // instead of the default four.
        if (filePath.toLowerCase().endsWith(EXT_JPG)) {
            options.inDither = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
        }
        // A sample size of 1 leaves the option at its default.
        if (sampleSize != 1) {
            options.inSampleSize = sampleSize;
        }
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * The caller keeps ownership of the stream; it is read to its end but not closed here.
     */
    public static Bitmap decodeLargeImage(InputStream in, int reqWidth, int reqHeight, boolean isHasTransparent) {
        if (in == null) {
            return null;
        }
        // The stream is read into memory once, so the bounds pass and the decode share the bytes.
        byte[] data = readBytes(in);
        if (data == null) {
            return null;
        }
        ImageBound imageBounds = imageBounds(data);
        if (reqWidth <= 0) {
            reqWidth = 480;
        }
        if (reqHeight <= 0) {
            reqHeight = 854;
        }
        int sampleSize = calcSampleSize(imageBounds.getWidth(), imageBounds.getHeight(), reqWidth,
                reqHeight);
        BitmapFactory.Options options = createDefaultBitmapFactoryOptions();
        // A true flag selects RGB_565 with dithering; false keeps the decoder's default config.
        if (isHasTransparent) {
            options.inDither = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
        }
        if (sampleSize != 1) {
            options.inSampleSize = sampleSize;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * 按照比例调整
     * 
     * @param in
     * @param ratio
     * @param isHasTransparent
     * @return
     */
    public static Bitmap decodeLargeImage(InputStream in, float ratio, boolean isHasTransparent) {
        // Sizes the request from the stream's own bounds times ratio, truncated. Example:
        // 2000x1000 at 0.25 requests 500x250; at sample size 1 the area test gives 4M, too large,
        // at 2 it gives 1M, and 2000/4 = 500 <= 500, so 2 is used and the result is 1000x500, not
        // the exact ratio.
        if (in == null) {
            return null;
        }
            byte[] data = readBytes(in);
            if (data == null) {
                return null;
            }
            ImageBound imageBounds = imageBounds(data);
            
            // 按比例计算的目标大小
            int width = (int)(imageBounds.width* ratio);
            int height = (int)(imageBounds.height * ratio);
            
            // A ratio small enough to truncate a side to 0, or an unreadable size, falls back to
            // the 480x854 defaults.
            if (width <= 0) {
                width = 480;
            }
            
            if (height <= 0) {
                height = 854;
            }
            
            int sampleSize = calcSampleSize(imageBounds.getWidth(), imageBounds.getHeight(), width, height);
            
            BitmapFactory.Options options = createDefaultBitmapFactoryOptions();
            if (isHasTransparent) {
                options.inDither = true;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
            }
            if (sampleSize != 1) {
                options.inSampleSize = sampleSize;
            }
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * 从bytes数组中解析图片
     * 
     * @param data
     * @param reqWidth
     * @param reqHeight
     * @param isHasTransparent
     * @return
     */
    public static Bitmap decodeLargeImage(byte[] data, int reqWidth, int reqHeight,
            boolean isHasTransparent) {
        // data must be non-null. Sampling is applied only when both requests are positive;
        // otherwise the image decodes at full size, with no 480x854 fallback as in the other
        // overloads.
        int sampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            ImageBound imageBounds = imageBounds(data);
            sampleSize = calcSampleSize(imageBounds.getWidth(), imageBounds.getHeight(), reqWidth,
                    reqHeight);
        }
        BitmapFactory.Options options = createDefaultBitmapFactoryOptions();
        if (isHasTransparent) {
            options.inDither = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
        }
        if (sampleSize != 1) {
            options.inSampleSize = sampleSize;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Moves every side outward by padding, so each dimension grows by twice it: (10,10,20,20) with
     * 5 becomes (5,5,25,25). A negative padding shrinks the rectangle.
     */
    public static void expandRect(Rect rect, int padding) {
        rect.set(rect.left - padding, rect.top - padding, rect.right + padding, rect.bottom
                + padding);
    }

    public static void expandRect(RectF rect, float padding) {
        rect.set(rect.left - padding, rect.top - padding, rect.right + padding, rect.bottom
                + padding);
    }

    /**
     * Same as above with separate horizontal and vertical amounts.
     */
    public static void expandRect(RectF rect, float xpal, float ypal) {
        rect.set(rect.left - xpal, rect.top - ypal, rect.right + xpal, rect.bottom + ypal);
    }

    /**
     * 获得带圆角的图片
     * 
     * @param bitmap
     * @param radius
     *            圆角的半径
     * @return
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float radius) {
        // Draws an opaque rounded rectangle as a mask, then draws the bitmap with SRC_IN so its
        // pixels survive only where the mask has alpha, leaving the corners transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Clears to fully transparent so everything outside the rounded rectangle ends with zero
        // alpha.
        canvas.drawARGB(0, 0, 0, 0);
        // Under SRC_IN only the mask's alpha matters, so this grey never appears in the output.
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Same mask-and-SRC_IN drawing as the float overload; an int argument selects this one and is
     * widened to a float radius.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * 解析图片获得图片的宽和高
     * 
     * @param filePath
     * @return
     */
    public static ImageBound imageBounds(String filePath) {
        // A bounds-only decode, so no pixel memory is allocated; sizes are passed on as reported.
        BitmapFactory.Options opts = createDefaultBitmapFactoryOptions();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);

        return new ImageBound(opts.outWidth, opts.outHeight);
    }

    /**
     * Reading the header advances the stream, so the same stream cannot simply be decoded again
     * afterwards.
     */
    public static ImageBound imageBounds(InputStream inputStream) {
        BitmapFactory.Options opts = createDefaultBitmapFactoryOptions();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, opts);

        return new ImageBound(opts.outWidth, opts.outHeight);
    }

    /**
     * data must be non-null, since its length is read before decoding.
     */
    public static ImageBound imageBounds(byte[] data) {
        BitmapFactory.Options opts = createDefaultBitmapFactoryOptions();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        return new ImageBound(opts.outWidth, opts.outHeight);
    }
    
    /**
     * 是否在移动范围内
     * 
     * @param x
     * @param y
     * @param tolerance
     * @param viewCenterX
     * @param viewCenterY
     * @return
     */
    public static boolean inMoveRange(float x, float y, float tolerance, float viewCenterX,
            float viewCenterY) {

        // The test uses strict comparisons on a square of half-side tolerance around (x, y): with
        // x = 100 and tolerance 10, a centre at 91 passes but 90 does not, and a tolerance of 0 or
        // less always fails.
        if ((x - tolerance < viewCenterX) && (viewCenterX < x + tolerance)
                && (y - tolerance < viewCenterY) && (viewCenterY < y + tolerance)) {
            return true;
        }

        return false;
    }
    
    // 通过反射查找inPurgeable和inInputShareable字段
    private static void initCompatibility() {
        // getField finds only public fields; if inPurgeable is missing the exception skips the
        // second lookup. Both exception kinds are printed and ignored, leaving the handles null.
        try {
            inPurgeableField = BitmapFactory.Options.class.getField("inPurgeable");
            inInputShareableField = BitmapFactory.Options.class.getField("inInputShareable");
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inclusive on both sides: an 800x600 image against an 800x600 limit counts as fitting, so the
     * callers copy it unchanged.
     */
    private static boolean isImageLessThan(String path, int width, int height) {
        ImageBound bounds = imageBounds(path);
        return bounds.getWidth() <= width && bounds.getHeight() <= height;
    }
    
    /**
     * 创建一个图片区域
     * 
     * @param centerX
     *            图片的中心x
     * @param centerY
     *            图片的中心y
     * @param width
     *            图片的宽
     * @param height
     *            图片的高
     */
    public static void makeRect(int centerX, int centerY, int width, int height, Rect rect) {
        // Halves with integer division, so an odd size loses a pixel: width 5 around x = 10 gives
        // left 8 and right 12, a width of 4.
        rect.set(centerX - width / 2, centerY - height / 2, width / 2 + centerX, height / 2
                + centerY);
    }

    /**
     * Float halves keep the exact width and height.
     */
    public static void makeRectF(float centerX, float centerY, float width, float height, RectF rect) {
        rect.set(centerX - width / 2.0f, centerY - height / 2.0f, width / 2.0f + centerX,
                height / 2.0f + centerY);
    }

    /**
     * 解析颜色字符串，缺少'#'时自动补上，空字符串返回0
     * 
     * @param strColor
     * @return
     */
    public static int parseColor(String strColor) {
        // Color.parseColor throws IllegalArgumentException for text it cannot parse; with the
        // prefix added, "ff0000" becomes "#ff0000" and yields 0xffff0000.
        if (strColor == null || strColor.length() == 0) {
            return 0;
        }

        if (strColor.charAt(0) != '#') {
            strColor = "#" + strColor;
        }

        return Color.parseColor(strColor);
    }

    /**
     * 保证照片大小不超过宽高限制
     * @param srcPath
     * @param targetPath
     * @param width
     * @param height
     */
    public static void resizeFile(String srcPath, String targetPath, final int width, final int height) {
        // A fitting image is copied byte for byte, keeping its format and quality; otherwise it is
        // decoded, fitted inside the box and re-encoded at quality 95 in the format chosen by the
        // target's extension.
        if (isImageLessThan(srcPath, width, height)) {
            copyFile(srcPath, targetPath);
        } else {
            Bitmap bitmap = scaleInsideImage(srcPath, width, height);
            saveImage(bitmap, targetPath, 95);
        }
    }

    /**
     * A null bitmap writes nothing and creates no file. Paths ending in ".png" are written as PNG,
     * where the quality value has no effect; every other path is written as JPEG. The result of
     * compress is not checked.
     */
    public static void saveImage(Bitmap bitmap, String filePath, int quality) {
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(filePath);
            if (bitmap != null) {
                File fileParent = file.getParentFile();
                if (fileParent != null && !fileParent.exists()) {
                    fileParent.mkdirs();
                }

                fileOutputStream = new FileOutputStream(file);
                if (filePath.toLowerCase().endsWith(".png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, quality, fileOutputStream);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(fileOutputStream);
        }
    }

    /**
     * A ratio of exactly 1 returns the same instance. Sizes are truncated, so 101 pixels at 0.5
     * become 50, and the ratio must leave both sides at least 1 pixel because createScaledBitmap
     * rejects zero sizes.
     */
    public static Bitmap scaleBitmap(Bitmap originalImage, float ratio) {
        Bitmap result = originalImage;
        
        if (ratio != 1.0F) {
            int dstw = (int)(originalImage.getWidth() * ratio);
            int dsth = (int)(originalImage.getHeight() * ratio);
            result = Bitmap.createScaledBitmap(originalImage, dstw, dsth, true);
        }
        
        return result;
    }

    /**
     * Decodes at full resolution with no sampling and no default options before scaling.
     */
    public static Bitmap scaleBitmap(String filePath, float ratio) {
        Bitmap resultImage = BitmapFactory.decodeFile(filePath);
        
        if (resultImage != null) {
            resultImage = scaleBitmap(resultImage, ratio);
        }
        
        return resultImage;
    }

    /**
     * Decodes with sample sizing from tryGetBitmap, then scales the result by ratio; null when the
     * decode fails.
     */
    public static Bitmap scaleBitmap(String file, float ratio, int maxWidth, int maxHeight) {
        Bitmap src = tryGetBitmap(file, maxWidth, maxHeight);
        if (src != null) {
            return scaleBitmap(src, ratio);
        }
        return null;
    }

    public static Bitmap tryGetBitmap(String path, int maxWidth, int maxHeight) {
        // Returns null for a null or empty path, a failed open or read, or running out of memory.
        // It reads the size through the file descriptor, then decodes again by path with the
        // computed sample size, using plain options rather than the defaults.
        if (path != null && path.length() != 0) {
            FileInputStream is = null;
            try {
                is = new FileInputStream(path);
                
                FileDescriptor fd = is.getFD();
                BitmapFactory.Options opt = new BitmapFactory.Options();
        
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(fd, null, opt);
                
                opt.inSampleSize = computeSampleSize(opt, maxWidth, maxHeight);                
                try {
                    opt.inJustDecodeBounds = false;
                
                    // The outer catch handles only Exception, so this inner catch is what turns an
                    // OutOfMemoryError into a null result.
                    return BitmapFactory.decodeFile(path, opt);
                } catch (OutOfMemoryError ex) {
                    // 内存不足时返回null
                }
            } catch (Exception ex) {
                // 读取失败时返回null
            } finally {
                // Runs after the return inside the try as well, so the stream is closed on every
                // path.
                IOUtils.closeQuietly(is);
            }
        }
        return null;
    }

    public static Bitmap scaleCropBitmap(Bitmap originalImage, int maxWidth, int maxHeight) {
        // Scales only when both sides exceed the box, by the larger ratio, so the result covers
        // the box: 2000x1000 into 500x500 has ratios 0.25 and 0.5 and becomes 1000x500. No pixels
        // are cut off here; if only one side exceeds, the original instance is returned.
        Bitmap tempResult = null;

        if (originalImage != null) {
            float originalWidth = originalImage.getWidth();
            float originalHeight = originalImage.getHeight();

            if ((originalWidth > maxWidth) && (originalHeight > maxHeight)) {
                float widthRatio = maxWidth / originalWidth;
                float heightRatio = maxHeight / originalHeight;
                int resultWidth = maxWidth;
                int resultHeight = maxHeight;

                // On a tie the width ratio is used and both sides land on the box exactly.
                if (widthRatio >= heightRatio) {
                    resultHeight = (int) (originalHeight * widthRatio);
                } else {
                    resultWidth = (int) (originalWidth * heightRatio);
                }

                tempResult = Bitmap.createScaledBitmap(originalImage, resultWidth, resultHeight,
                        true);
            } else {
                tempResult = originalImage;
            }
        }

        return tempResult;
    }

    /**
     * 图片按比例缩放，使其覆盖指定大小
     * @param filePath
     * @param maxWidth
     * @param maxHeight
     * @return
     */
    public static Bitmap scaleCropImage(String filePath, int maxWidth, int maxHeight) {
        // Decodes with sampling, then scales to cover the box; null if the file is missing or
        // fails to decode.
        Bitmap bmp = decodeLargeImage(filePath, maxWidth, maxHeight);
        if (bmp != null) {
            bmp = scaleCropBitmap(bmp, maxWidth, maxHeight);
        }
        
        return bmp;
    }

    /**
     * 剪切
     * 
     * @param srcImg
     * @param targetImg
     * @param targetWidth
     * @param targetHeight
     */
    public static void scaleCropImageToFile(String srcImg, int targetWidth, int targetHeight,
            String targetImg) {
        // A fitting image is copied unchanged; otherwise the cover-scaled result is saved at
        // quality 100. A failed decode writes nothing.
        if (!isImageLessThan(srcImg, targetWidth, targetHeight)) {
            Bitmap b = scaleCropImage(srcImg, targetWidth, targetHeight);
            if (b != null) {
                saveImage(b, targetImg, 100);
            }
        } else {
            copyFile(srcImg, targetImg);
        }
    }
    
    /**
     * 根据给定的宽和高进行拉伸
     * @param origin 原图
     * @param newWidth 新图的宽
     * @param newHeight 新图的高
     * 
     * @return new Bitmap
     */
    public static Bitmap scaleFitCropBitmap(Bitmap origin, int newWidth, int newHeight) {
        // Returns null for null input; otherwise the output is always newWidth x newHeight. When
        // the source is no wider than the target, a central band of newHeight rows is drawn 1:1
        // into a horizontally centred column: 300x1000 into 400x400 uses source (0,300,300,700)
        // and destination (50,0,350,400). The second branch mirrors this for short sources.
        Bitmap retBitmap = null;
        
        if (origin != null) {
            Rect srcRect = new Rect();
            Rect desRect = new Rect();
        
            int width = origin.getWidth();
            int height =  origin.getHeight();
            
            
            
            if (width <= newWidth) {
                int top = (height - newHeight) / 2;
                int bottom = ((height + newHeight) / 2);
                srcRect.set(0, top, width, bottom);
                
                int left = (newWidth - width) / 2;
                int right = (newWidth + width) / 2;
                desRect.set(left, 0, right, newHeight);
            } else if (height <= newHeight) {
                int left = (width - newWidth) / 2;
                int right = (width + newWidth) / 2;
                srcRect.set(left, 0, right, height);
                
                int top = (newHeight - height) / 2;
                int bottom = ((height + newHeight) / 2);
                desRect.set(0, top, newWidth, bottom);
            } else {
                // Both sides are larger here. For 1000x500 into 200x200 the ratios are 5 and 2.5,
                // so the else branch takes w2 = 500 and draws source (250,0,750,500) scaled into
                // the full 200x200.
                float widthRatio = (float)width / newWidth;
                float heightRatio = (float)height / newHeight;
                
                // Keeps the full dimension that needs less shrinking and crops the other, centred.
                // If the ratios are equal, the whole source is used.
                if (widthRatio < heightRatio) {
                    int h2 = (int)(newHeight * widthRatio);
                    int top = (height - h2) / 2;
                    int bottom = ((height + h2) / 2);
                    srcRect.set(0, top, width, bottom);
                } else {
                    int w2 = (int)(newWidth * heightRatio);
                    int left = (width - w2) / 2;
                    int right = (width + w2) / 2;
                    srcRect.set(left, 0, right, height);
                }
                desRect.set(0, 0, newWidth, newHeight);
            }
            
            retBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
            
            // Filtering and dithering smooth the result when the source rectangle is scaled down
            // into the destination.
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setFilterBitmap(true);
            
            Canvas canvas = new Canvas(retBitmap);
            canvas.drawBitmap(origin, srcRect, desRect, paint);
        }
        
        return retBitmap;
    }
    
    /**
     * 注意：这里返回的图片长度和宽度都肯定小于或等于要求的宽和高
     * 
     * @param filePath
     * @param maxWidth
     * @param maxHeight
     * @return
     */
    public static Bitmap scaleInsideImage(String filePath, int maxWidth, int maxHeight) {
        // Decodes with sampling, then fits inside the box by the smaller ratio. Example: 4000x3000
        // into 480x854 decodes at 1000x750; the ratios are 0.48 and about 1.14, so the height
        // becomes 750 * 0.48 = 360 and the result is 480x360.
        Bitmap resultImage = decodeLargeImage(filePath, maxWidth, maxHeight);

        if (resultImage != null) {
            float originalWidth = resultImage.getWidth();
            float originalHeight = resultImage.getHeight();

            if ((originalWidth > maxWidth) || (originalHeight > maxHeight)) {
                float widthRatio = maxWidth / originalWidth;
                float heightRatio = maxHeight / originalHeight;
                int resultWidth = maxWidth;
                int resultHeight = maxHeight;

                if (widthRatio >= heightRatio) {
                    resultWidth = (int) (originalWidth * heightRatio);
                } else {
                    resultHeight = (int) (originalHeight * widthRatio);
                }

                resultImage = Bitmap.createScaledBitmap(resultImage, resultWidth, resultHeight,
                        true);
            }
        }

        return resultImage;
    }

    public static void scaleInsideImageToFile(String filePath, int maxWidth, int maxHeight,
            String desPath) {
        // Copies the file unchanged when it fits; otherwise the fitted bitmap is saved at quality
        // 100, and a failed decode reaches saveImage as null, which writes nothing.
        if (isImageLessThan(filePath, maxWidth, maxHeight)) {
            copyFile(filePath, desPath);
        } else {
            Bitmap bmp = scaleInsideImage(filePath, maxWidth, maxHeight);
            saveImage(bmp, desPath, 100);
        }
    }

    /**
     * 让图片的宽cliplength 高根据图片原始比例缩放
     * 
     * @param filePath
     * @param clipLength
     * @return
     */
    public static Bitmap scaleInsideXImage(String filePath, int clipLength) {
        // A height of 0 makes decodeLargeImage substitute 854 when choosing the sample size;
        // afterwards only the width is clamped, so a decoded width of 1000 with clipLength 480 is
        // scaled by 0.48 on both sides.
        Bitmap resultImage = decodeLargeImage(filePath, clipLength, 0);

        if (resultImage != null) {
            float originalWidth = resultImage.getWidth();

            if ((originalWidth > clipLength)) {
                float ratio = clipLength / originalWidth;

                resultImage = scaleBitmap(resultImage, ratio);
            }

        }

        return resultImage;
    }

    public static String toColor(int i) {
        // Gives lowercase hex with no '#' and no leading zeros, so 0x000000ff becomes "ff" while
        // 0xff00ff00 gives "ff00ff00".
        return Integer.toHexString(i);
    }
}
