/*
 * Static bitmap helpers that decode images at reduced size, crop, scale, round corners, add a
 * reflection and write results to files, plus small Rect and colour helpers. Most decoders first
 * read only the image bounds with inJustDecodeBounds, turn them into a sample size via
 * calcSampleSize or computeSampleSize, and then decode again with that sample size. The
 * file-to-file helpers check the bounds with isImageLessThan, then either copy the source
 * unchanged or decode, transform and pass the bitmap to saveImage. The only shared state is two
 * reflected BitmapFactory.Options fields, resolved once in the static initializer and applied by
 * createDefaultBitmapFactoryOptions.
 */
package com.telvitia.creativelocker.kit.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

@SuppressLint("DefaultLocale") 
public class GraphUtils {
	/**
	 * Mutable width/height pair filled from a bounds-only decode; for a file that cannot be read,
	 * both values are whatever BitmapFactory leaves in outWidth/outHeight.
	 */
	public static class ImageBound {
		private int width;
		private int height;

		public ImageBound(int width, int height) {
			this.width = width;
			this.height = height;
		}

		public int getHeight() {
			return height;
		}

		public int getWidth() {
			return width;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		@Override
		public String toString() {
			// Formats as width, '*', height, for example "640*480".
			return width + "*" + height;
		}
	}
	
	/**
	 * Upper limit that calcSampleSize compares against the sampled pixel count multiplied by 2.
	 */
	private static final int MAX_DECODE_PIXELS = 3000000;	
	/**
	 * Largest sample size calcSampleSize tries, and what it returns when no smaller power of two
	 * satisfies both of its tests.
	 */
	private static final int MAX_SAMPLE_SIZE = 64;
	/**
	 * Compared with the lower-cased path in decodeLargeImage(String, ...), so "photo.JPG" matches
	 * but a name ending in "jpeg" does not.
	 */
	private static final String EXT_JPG = "jpg";
	
    /**
     * Each stays null when the reflective lookup in initCompatibility fails, and
     * createDefaultBitmapFactoryOptions then skips that flag.
     */
    private static Field inPurgeableField = null;
    private static Field inInputShareableField = null;
    
    static {
        // Runs before any static method can run, so the reflected fields are resolved before the
        // first createDefaultBitmapFactoryOptions call.
        initCompatibility();
    }
    
    /**
     * Compute the sample size as a function of minSideLength
     * and maxNumOfPixels.
     * minSideLength is used to specify that minimal width or height of a
     * bitmap.
     * maxNumOfPixels is used to specify the maximal size in pixels that is
     * tolerable in terms of memory usage.
     *
     * The function returns a sample size based on the constraints.
     * Both maxNumOfPixels and minSideLength can be passed in as -1
     * which indicates no care of the corresponding constraint.
     * The functions prefers returning a sample size that
     * generates a smaller bitmap, unless minSideLength = -1.
     *
     * Also, the function rounds up the sample size to a power of 2 or multiple
     * of 8 because BitmapFactory only honors sample size this way.
     * For example, BitmapFactory downsamples an image by 2 even though the
     * request is 3. So we round up the sample size to avoid OOM.
     */
    public static int computeSampleSize(Options options, int minSideLength, int maxNumOfPixels) {
        // Rounding example: initialSize 3 becomes 4 through the doubling loop, and initialSize 10
        // becomes (10 + 7) / 8 * 8 = 16.
        int initialSize = computeInitialSampleSize(options, minSideLength,
                maxNumOfPixels);

        if (initialSize <= 8) {
            int roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
            return roundedSize;
        }
        return (initialSize + 7) / 8 * 8;
    }

    private static int computeInitialSampleSize(
            Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        // Smallest factor that keeps the pixel count under maxNumOfPixels; for example, 4000x3000
        // with a limit of 1,000,000 gives ceil(sqrt(12)) = 4.
        int lowerBound = (maxNumOfPixels == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        
        // Largest factor that keeps both sides at least minSideLength; for example, 4000x3000 with
        // a minimum of 500 gives min(8, 6) = 6.
        int upperBound = (minSideLength == -1) ? 128 :
                (int) Math.min(Math.floor(w / minSideLength),
                Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }
	
	/**
	 * Returns the first power of two from 1 to 64 whose sampled area, multiplied by 2, fits
	 * MAX_DECODE_PIXELS and for which the width or the height, divided by twice that factor, fits
	 * its maximum. Example: 4000x3000 with 480x854 rejects 1 (24M) and 2 (6M), then accepts 4,
	 * because 1000*750*2 = 1.5M and 3000/8 = 375 <= 854.
	 */
	private static int calcSampleSize(int width, int height, int maxWidth, int maxHeight) {
		int sampleSize = 1;		
		
		while (sampleSize <= MAX_SAMPLE_SIZE) {
			if ((width / sampleSize * (height / sampleSize) * 2 <= MAX_DECODE_PIXELS) 
					&& (width / (sampleSize * 2) <= maxWidth
					|| height / (sampleSize * 2) <= maxHeight)) {
				return sampleSize;
			}
			sampleSize *= 2;
		}
		
		return MAX_SAMPLE_SIZE;
	}
	
	private static void copyFile(String sourceFile, String targetFile) {
        try {
            File target = new File(targetFile);
            // Creates any missing target directories first; an IOException from the copy is
            // printed and swallowed, so callers of copyFile are not told whether it succeeded.
            target.getParentFile().mkdirs();
            FileUtils.copyFile(new File(sourceFile), target);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    } 
    
    /**
     * Returns fresh options on each call, so callers can set inJustDecodeBounds or inSampleSize
     * without affecting other decodes.
     */
    public static BitmapFactory.Options createDefaultBitmapFactoryOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The flags are set through reflection, so this runs unchanged whether or not the fields
        // exist on Options; any failure is printed and leaves plain options.
        try {
            if (inPurgeableField != null) {
                inPurgeableField.setBoolean(options, true);
            }
            if (inInputShareableField != null) {
                inInputShareableField.setBoolean(options, true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return options;
    }	
	
	/**
	 * Produces a bitmap that is h + h/2 tall, with the original on top and a vertically flipped
	 * copy of its lower half underneath, faded by a gradient.
	 */
	public static Bitmap createReflectionImageWithOrigin(Bitmap bitmap) {
		final int reflectionGap = 4;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);

		// The matrix scale of -1 flips this lower-half region upside down as it is copied.
		Bitmap refBitmap = Bitmap.createBitmap(bitmap, 0, h / 2, w, h / 2,
				matrix, false);
		Bitmap b = Bitmap.createBitmap(w, (h + h / 2), Config.ARGB_8888);

		Canvas canvas = new Canvas(b);
		canvas.drawBitmap(bitmap, 0, 0, null);

		Paint p = new Paint();
		// Fills the gap strip with a default Paint, which draws opaque black.
		canvas.drawRect(0, h, w, h + reflectionGap, p);
		canvas.drawBitmap(refBitmap, 0, h + reflectionGap, null);

		Paint paint = new Paint();
		LinearGradient shader = new LinearGradient(0, bitmap.getHeight(), 0,
				b.getHeight() + reflectionGap, 0x70ffffff, 0x00ffffff,
				TileMode.CLAMP);
		paint.setShader(shader);
		// Set the Transfer mode to be porter duff and destination in
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// Draw a rectangle using the paint with our linear gradient
		canvas.drawRect(0, h, w, b.getHeight() + reflectionGap, paint);

		return b;
	}	
	
	/**
	 * Centre-crops only the dimensions that exceed the target. Negative offsets shift the source
	 * so that its middle lands in the new bitmap; for example, 800x600 to 400x400 draws at (-200,
	 * -100), and 300x600 to 400x400 yields 300x400 drawn at (0, -100). A source that already fits
	 * is returned as the same object, and null returns null.
	 */
	public static Bitmap crop(Bitmap srcBitmap, int desWidth, int desHeight) {
		Bitmap desBitmap = null;
		if (srcBitmap != null) {
			int srcWidth = srcBitmap.getWidth();
			int srcHeight = srcBitmap.getHeight();
			if (srcWidth > desWidth || srcHeight > desHeight) {
				int nextWidth = Math.min(desWidth, srcWidth);
				int nextHeight = Math.min(desHeight, srcHeight);
				// The difference is halved in int arithmetic before being widened to float, so an
				// odd overflow drops half a pixel.
				float offsetX = (nextWidth - srcWidth) / 2;
				float offsetY = (nextHeight - srcHeight) / 2;
				desBitmap = Bitmap.createBitmap(nextWidth, nextHeight, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(desBitmap);
				canvas.drawBitmap(srcBitmap, offsetX, offsetY, null);
			} else {
				desBitmap = srcBitmap;
			}
		}

		return desBitmap;
	}	
	
	/**
	 * Decodes with sampling aimed at the target size first, then centre-crops; returns null when
	 * the path is missing or cannot be decoded.
	 */
	public static Bitmap crop(String imgPath, int desWidth, int desHeight) {
		Bitmap desBitmap = null;
		Bitmap srcBitmap = decodeLargeImage(imgPath, desWidth, desHeight);
		if (srcBitmap != null) {
			desBitmap = crop(srcBitmap, desWidth, desHeight);
		}
		return desBitmap;
	}

	/**
	 * Crops as crop(Bitmap, ...) does, then centres the result on a canvas of exactly desWidth x
	 * desHeight filled with bgColor; for example, a 300x400 crop inside 400x400 is drawn at x =
	 * 50. It dereferences the crop result, so srcBitmap must not be null.
	 */
	public static Bitmap cropFillColor(Bitmap srcBitmap, int desWidth, int desHeight, int bgColor) {
		Bitmap desBitmap = crop(srcBitmap, desWidth, desHeight);
		float nextWidth = desBitmap.getWidth();
		float nextHeight = desBitmap.getHeight();		
		if (nextWidth != desWidth || nextHeight != desHeight) {
			float offsetX = (desWidth - nextWidth) / 2;
			float offsetY = (desHeight - nextHeight) / 2;
			Bitmap fillBitmap = Bitmap.createBitmap(desWidth, desHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(fillBitmap);
			canvas.drawColor(bgColor);
			canvas.drawBitmap(desBitmap, offsetX, offsetY, null);
			desBitmap = fillBitmap;
		}
		return desBitmap;
	}
	
	public static Bitmap decodeFile(String picPath, int maxWidth, int maxHeight) {
		final Options options = createDefaultBitmapFactoryOptions();
		// The first decode reads only outWidth/outHeight; zero in either one is taken as an
		// undecodable file and yields null.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(picPath, options);
		int outWidth = options.outWidth;
		int outHeight = options.outHeight;
		if (outWidth == 0 || outHeight == 0) {
			return null;
		}
		int deltaWidth = maxWidth - outWidth;
		
		Rect rect = null;
		
		InputStream is = null;
		try {
			// Centres the image extent inside the max box; for example, maxWidth 400 and outWidth
			// 600 give left = max(0, -100) = 0 and right = min(400, 500) = 400.
			int left = Math.max(0, deltaWidth / 2);
			int right = Math.min(maxWidth, (outWidth + maxWidth) / 2);
			int top = Math.max(0, (maxHeight - outHeight) / 2);
			int bottom = Math.min(maxHeight, (maxHeight + outHeight) / 2);

			rect = new Rect();
			rect.set(left, top, right, bottom);
			is = new FileInputStream(picPath);
			// The rect goes in decodeStream's outPadding slot and the options are null, so this
			// second decode gets none of the settings from the bounds pass.
			return BitmapFactory.decodeStream(is, rect, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(is);
		}
		return null;
	}
  
	/**
	 * A missing path or file returns null without decoding. A target of 0 or less falls back to
	 * 480 wide or 854 high before the sample size is computed.
	 */
	public static Bitmap decodeLargeImage(String path, int desWidth, int desHeight) {
		Bitmap bitmap = null;
		if (path != null && (new File(path).exists())) {
			ImageBound imgBound = imageBounds(path);
			if (desWidth <= 0) {
				desWidth = 480;
			}
			if (desHeight <= 0) {
				desHeight = 854;
			}
			int sampleSize = calcSampleSize(imgBound.getWidth(), imgBound.getHeight(), desWidth, desHeight);
			BitmapFactory.Options options = createDefaultBitmapFactoryOptions();
			// Only names ending in "jpg" decode as dithered RGB_565, which uses half the memory of
			// ARGB_8888; other files keep the decoder's default config.
			if (path.toLowerCase().endsWith(EXT_JPG)) {
				options.inDither = true;
				options.inPreferredConfig = Bitmap.Config.RGB_565;
			}
			// inSampleSize is left at its default unless sampling is actually needed.
			if (sampleSize != 1) {
				options.inSampleSize = sampleSize;
			}
			bitmap = BitmapFactory.decodeFile(path, options);
		}
		return bitmap;
	}
	
	/**
	 * Reads the bounds and then the pixels from the same stream, relying on imageBounds to rewind
	 * it between the two reads.
	 */
	public static Bitmap decodeLargeImage(InputStream isOptions, int desWidth, int desHeight, boolean onlyRGB565) {
		Bitmap bitmap = null;
		if (isOptions != null) {
			ImageBound imgBound = imageBounds(isOptions);
			if (desWidth <= 0) {
				desWidth = 480;
			}
			if (desHeight <= 0) {
				desHeight = 854;
			}
			int sampleSize = calcSampleSize(imgBound.getWidth(), imgBound.getHeight(), desWidth, desHeight);
			
			BitmapFactory.Options options = createDefaultBitmapFactoryOptions();
			if (onlyRGB565) {
				options.inDither = true;
				options.inPreferredConfig = Bitmap.Config.RGB_565;
			}
			if (sampleSize != 1) {
				options.inSampleSize = sampleSize;
			}
			bitmap = BitmapFactory.decodeStream(isOptions, null, options);
		}
		return bitmap;
	}
	
	/**
	 * The target is the image's own size times scale; for example, 2000x1000 at 0.25 targets
	 * 500x250. A result of 0 or less (a tiny scale, or unreadable bounds) falls back to 480 or
	 * 854.
	 */
	public static Bitmap decodeLargeImage(InputStream isOptions, float scale, boolean onlyRGB565) {
		Bitmap bitmap = null;
		if (isOptions != null) {
			ImageBound imgBound = imageBounds(isOptions);
			int desWidth = (int) (imgBound.width * scale);
			int desHeight = (int) (imgBound.height * scale);
			
			if (desWidth <= 0) {
				desWidth = 480;
			}
			if (desHeight <= 0) {
				desHeight = 854;
			}
			int sampleSize = calcSampleSize(imgBound.getWidth(), imgBound.getHeight(), desWidth, desHeight);
			
			BitmapFactory.Options options = createDefaultBitmapFactoryOptions();
			if (onlyRGB565) {
				options.inDither = true;
				options.inPreferredConfig = Bitmap.Config.RGB_565;
			}
			if (sampleSize != 1) {
				options.inSampleSize = sampleSize;
			}
			bitmap = BitmapFactory.decodeStream(isOptions, null, options);
		}
		
		return bitmap;
	}
	
	/**
	 * Samples only when both targets are positive; otherwise the bytes decode at full size.
	 * imgBytes must not be null, because its length is read.
	 */
	public static Bitmap decodeLargeImage(byte[] imgBytes, int desWidth, int desHeight, boolean onlyRGB565) {
		int sampleSize = 1;
		if (desWidth > 0 && desHeight > 0) {
			ImageBound imgBound = imageBounds(imgBytes);
			sampleSize = calcSampleSize(imgBound.getWidth(), imgBound.getHeight(), desWidth, desHeight);
		}
		
		BitmapFactory.Options options = createDefaultBitmapFactoryOptions();
		if (onlyRGB565) {
			options.inDither = true;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
		}
		if (sampleSize != 1) {
			options.inSampleSize = sampleSize;
		}		
		
		return BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length, options);
	}
	
	/**
	 * Grows the rect by edge on every side, so the width and height each grow by 2 * edge; a
	 * negative edge shrinks it.
	 */
	public static void expandRect(Rect rect, int edge) {
		rect.set(rect.left - edge, rect.top - edge, rect.right + edge, rect.bottom + edge);
	}

	public static void expandRect(RectF rect, float edge) {
		rect.set(rect.left - edge, rect.top - edge, rect.right + edge, rect.bottom + edge);
	}
	
	/**
	 * Expands horizontally by rx and vertically by ry, each on both sides.
	 */
	public static void expandRect(RectF rect, float rx, float ry) {
		rect.set(rect.left - rx, rect.top - ry, rect.right + rx, rect.bottom + ry);
	}
	
	/**
	 * Paints an opaque rounded rectangle as a mask, then draws the bitmap with SRC_IN so that only
	 * pixels under the mask survive, which leaves the corners transparent.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float corner) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF desRect = new RectF(srcRect);

		paint.setAntiAlias(true); 

		// Clears the new canvas to fully transparent, which is what leaves the corners outside the
		// mask empty.
		canvas.drawARGB(0, 0, 0, 0); 

		paint.setColor(0xff424242);
		canvas.drawRoundRect(desRect, corner, corner, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, srcRect, srcRect, paint);
		
		return output;
	}
	
	/**
	 * The int radius is widened to float for drawRoundRect, so the result matches the float
	 * overload.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int roundPx) { 
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF desRect = new RectF(srcRect);
		
		paint.setAntiAlias(true); 

		canvas.drawARGB(0, 0, 0, 0); 

		paint.setColor(color); 
		canvas.drawRoundRect(desRect, roundPx, roundPx, paint); 

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); 
		canvas.drawBitmap(bitmap, srcRect, srcRect, paint); 

		return output; 
	}	
	
	/**
	 * Bounds-only decode; no pixel memory is allocated.
	 */
	public static ImageBound imageBounds(String path) {
		final Options options = createDefaultBitmapFactoryOptions();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		return new ImageBound(options.outWidth, options.outHeight);
	}
	
	public static ImageBound imageBounds(InputStream inputStream) {
		final BitmapFactory.Options options = createDefaultBitmapFactoryOptions();
		options.inJustDecodeBounds = true;
		// Callers decode the same stream next, so it is put back where it was when it can be.
		boolean rewind = inputStream != null && inputStream.markSupported();
		if (rewind) {
			inputStream.mark(Integer.MAX_VALUE);
		}
		BitmapFactory.decodeStream(inputStream, null, options);
		if (rewind) {
			try {
				inputStream.reset();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return new ImageBound(options.outWidth, options.outHeight);
	}
	
	public static ImageBound imageBounds(byte[] bitmapBytes) {
		final BitmapFactory.Options options = createDefaultBitmapFactoryOptions();
		options.inJustDecodeBounds = true;
		// A null array throws here, because its length is read before decoding.
		BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length, options);
		return new ImageBound(options.outWidth, options.outHeight);
	}
	
	/**
	 * True only when (x, y) lies strictly inside the square of half-side size centred on the
	 * origin; with origin (100, 100) and size 10, x = 109.9 is inside and x = 110 is not.
	 */
	public static boolean inMoveRange(float originX, float originY, float size, float x, float y) {
		float deltaX = size;
		float deltaY = size;
		boolean bRet = false;
		if (originX - deltaX < x && x < originX + deltaX && originY - deltaY < y && y < originY + deltaY) {
			bRet = true;
		}
		return bRet;
	}	
    
    /**
     * Looks the flags up as public fields by name. If they are missing, the exception is printed
     * and the fields stay null instead of failing the class load.
     */
    private static void initCompatibility() {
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
     * Compares the source bounds with the target; when the bounds read as 0x0, as for a file
     * BitmapFactory cannot read, this also returns true.
     */
    private static boolean isImageLessThan(String imgPath, int desWidth, int desHeight) {
        ImageBound imgBound = imageBounds(imgPath);
        return imgBound.getWidth() <= desWidth && imgBound.getHeight() <= desHeight;
    }
	
	/**
	 * Halves are taken in integer arithmetic, so an odd size loses a pixel; for example, width 5
	 * around x = 10 gives 8..12, which is 4 wide.
	 */
	public static void makeRect(int originX, int originY, int rectWidth, int rectHeight, Rect rect) {
		rect.set(originX - rectWidth / 2, originY - rectHeight / 2,
					originX + rectWidth / 2, originY + rectHeight / 2);
	}
	
	public static void makeRectF(float originX, float originY, float rectWidth, float rectHeight, RectF rectF) {
		rectF.set(originX - rectWidth / 2, originY - rectHeight / 2,
					originX + rectWidth / 2, originY + rectHeight / 2);
	}
	
    /**
     * Adds a leading '#' when missing, so "ff0000" and "#ff0000" parse alike; null or empty
     * returns 0. Color.parseColor throws IllegalArgumentException for strings it cannot parse.
     */
    public static int parseColor(String color) {
        if (color != null && color.length() != 0) {
            return Color.parseColor(color.charAt(0) != '#'
                    ? '#' + color : color);
        }
        return 0;
    } 
    
	/**
	 * Copies the file byte-for-byte when it already fits; otherwise it fits the image inside the
	 * box and re-encodes it at quality 95, choosing the format from dstPath.
	 */
	public static void resizeFile(String srcPath, String dstPath, int desWidth, int desHeight) {
		if (isImageLessThan(srcPath, desWidth, desHeight)) {
			copyFile(srcPath, dstPath);
		} else {
			Bitmap srcBitmap = scaleInsideImage(srcPath, desWidth, desHeight);
			saveImage(srcBitmap, dstPath, 95);
		}
	}
	
	public static void saveImage(Bitmap srcBitmap, String dstPath, int quality) {
		FileOutputStream fos = null;
		try {
			File file = new File(dstPath);
			// A null bitmap writes nothing and creates no file or directory.
			if (srcBitmap != null) {
				File parent = file.getParentFile();
				if (parent != null) {
					if (!parent.exists()) {
						parent.mkdirs();
					}
				}
				fos = new FileOutputStream(file);
				// The format follows a case-insensitive ".png" suffix and any other name gets
				// JPEG; PNG is lossless, so quality only affects JPEG.
				if (dstPath.toLowerCase().endsWith(".png")) {
					srcBitmap.compress(CompressFormat.PNG, quality, fos);
				} else {
					srcBitmap.compress(CompressFormat.JPEG, quality, fos);
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(fos);
		}
	}
	
	/**
	 * Casts the scaled sizes to int, which truncates; for example, 101 wide at 0.5 becomes 50. A
	 * scale of exactly 1 returns the same object.
	 */
	public static Bitmap scaleBitmap(Bitmap srcBitmap, float scale) {
		if (scale != 1) {
			return Bitmap.createScaledBitmap(srcBitmap, (int) (srcBitmap.getWidth() * scale), (int) (srcBitmap.getHeight() * scale), true);
		}
		return srcBitmap;
	}
	
	public static Bitmap scaleBitmap(String path, float scale) {
		// Decodes at full size with no sampling before scaling, so the whole image is loaded into
		// memory first.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap != null) {
			return scaleBitmap(bitmap, scale);
		}
		return null;
	}
	
	public static Bitmap scaleBitmap(String path, float scale, int minSideLength, int maxNumOfPixels) {
		Bitmap bitmap = tryGetBitmap(path, minSideLength, maxNumOfPixels);
		if (bitmap != null) {
			return scaleBitmap(bitmap, scale);
		}
		return null;
	}	
	
	/**
	 * Returns null for an empty path, an unopenable file, any exception, or an OutOfMemoryError
	 * during the full decode. Otherwise the bounds are read through the descriptor and the pixels
	 * through the path.
	 */
	public static Bitmap tryGetBitmap(String path, int minSideLength, int maxNumOfPixels) {
		Bitmap bitmap = null;
		if (path == null || path.length() == 0) {
			return null;
		}
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(path);
			FileDescriptor fd = fis.getFD();
			Options options = new Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFileDescriptor(fd, null, options);
			// computeSampleSize reads outWidth/outHeight, which the bounds-only decode above has
			// just filled in.
			options.inSampleSize = computeSampleSize(options, minSideLength, maxNumOfPixels);
			try {
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(path, options);
				if (bitmap == null) {
					return null;
				}
			} catch (OutOfMemoryError e) {
				return null;
			}
		} catch (Exception ex) {
			return null;
		} finally {
			IOUtils.closeQuietly(fis);
		}
		
		return bitmap;
	}
	
	/**
	 * Scales so that the image covers the target box while keeping its aspect ratio; for example,
	 * 1000x500 into 400x400 has ratios 0.4 and 0.8 and becomes 800x400. The result can be larger
	 * than the target on one axis, because nothing is cropped here. If either side already fits,
	 * the source is returned as the same object.
	 */
	public static Bitmap scaleCropBitmap(Bitmap srcBitmap, int desWidth, int desHeight) {
		Bitmap desBitmap = null;
		if (srcBitmap != null) {
			int srcWidth = srcBitmap.getWidth();
			int srcHeight = srcBitmap.getHeight();			
			if (srcWidth <= desWidth || srcHeight <= desHeight) {
				desBitmap = srcBitmap;
			} else {
				float ratioX = (float) desWidth / srcWidth;
				float ratioY = (float) desHeight / srcHeight;
				int nextWidth = desWidth;
				int nextHeight = desHeight;
				if (ratioX >= ratioY) {
					nextHeight = (int) (srcHeight * ratioX);
				} else {
					nextWidth = (int) (srcWidth * ratioY);
				}
				desBitmap = Bitmap.createScaledBitmap(srcBitmap, nextWidth, nextHeight, true);
			}
		}
		return desBitmap;
	}
	
	public static Bitmap scaleCropImage(String imgPath, int desWidth, int desHeight) {
		Bitmap desBitmap = null;
		Bitmap srcBitmap = decodeLargeImage(imgPath, desWidth, desHeight);
		if (srcBitmap != null) {
			desBitmap = scaleCropBitmap(srcBitmap, desWidth, desHeight);
		}
		return desBitmap;
	}
	
	/**
	 * Writes at quality 100 when scaling yields a bitmap; a null decode writes nothing.
	 */
	public static void scaleCropImageToFile(String srcPath, int desWidth, int desHeight, String dstPath) {
		if (isImageLessThan(srcPath, desWidth, desHeight)) {
			copyFile(srcPath, dstPath);
		} else {
			Bitmap desBitmap = scaleCropImage(srcPath, desWidth, desHeight);
			if (desBitmap != null) {
				saveImage(desBitmap, dstPath, 100);
			}
		}
	}
	
	/**
	 * Always returns a desWidth x desHeight ARGB_8888 bitmap, or null for a null source.
	 */
	public static Bitmap scaleFitCropBitmap(Bitmap srcBitmap, int desWidth, int desHeight) {
		Bitmap desBitmap = null;
		if (srcBitmap != null) {
			Rect srcRect = new Rect();
			Rect desRect = new Rect();
			
			int srcWidth = srcBitmap.getWidth();
			int srcHeight = srcBitmap.getHeight();
			// When the source is narrower than the target, it is drawn at its own width, centred
			// horizontally, and its middle band of desHeight rows is taken; for example, 300x800
			// into 400x400 takes rows 200..600 into x 50..350.
			if (srcWidth <= desWidth) {
				srcRect.set(0, (srcHeight - desHeight) / 2, srcWidth, (srcHeight + desHeight) / 2);
				desRect.set((desWidth - srcWidth) / 2, 0, (desWidth + srcWidth) / 2, desHeight);
			} else if (srcHeight <= desHeight) {
				srcRect.set((srcWidth - desWidth) / 2, 0, (srcWidth + desWidth) / 2, srcHeight);
				desRect.set(0, (desHeight - srcHeight) / 2, desWidth, (desHeight + srcHeight) / 2);				
			} else {
				// Example: 1000x500 into 400x400 gives ratios 2.5 and 1.25, so a 500-wide centre
				// slice (x 250..750) is stretched to 400x400.
				float ratioX = (float) srcWidth / desWidth;
				float ratioY = (float) srcHeight / desHeight;
				// Crops the source along the longer relative axis to the target aspect ratio
				// before stretching it into the full target. If the ratios are equal, the whole
				// source is used.
				if (ratioX < ratioY) {
					int desHeightTemp = (int) (desHeight * ratioX);
					srcRect.set(0, (srcHeight - desHeightTemp) / 2, srcWidth, (srcHeight + desHeightTemp) / 2);
				} else {
					int desWidthTemp = (int) (desWidth * ratioY);
					srcRect.set((srcWidth - desWidthTemp) / 2, 0, (srcWidth + desWidthTemp) / 2, srcHeight);
				}
				
				desRect.set(0, 0, desWidth, desHeight);
			}
			
			desBitmap = Bitmap.createBitmap(desWidth, desHeight, Bitmap.Config.ARGB_8888);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setDither(true);
			paint.setFilterBitmap(true);
			Canvas canvas = new Canvas(desBitmap);
			canvas.drawBitmap(srcBitmap, srcRect, desRect, paint);
		}
		return desBitmap;
	}
	
	/**
	 * Fits the decoded image inside the box while keeping its aspect ratio; for example, 1000x500
	 * into 400x400 has ratios 0.4 and 0.8, so the height becomes 200 and the result is 400x200. A
	 * source that already fits is returned as the same object.
	 */
	public static Bitmap scaleInsideImage(String imgPath, int desWidth, int desHeight) {
		Bitmap desBitmap = null;
		Bitmap srcBitmap = decodeLargeImage(imgPath, desWidth, desHeight);
		if (srcBitmap != null) {
			int srcWidth = srcBitmap.getWidth();
			int srcHeight = srcBitmap.getHeight();				
			if (srcWidth <= desWidth && srcHeight <= desHeight) {
				desBitmap = srcBitmap;
			} else {
				float ratioX = (float) desWidth / srcWidth;
				float ratioY = (float) desHeight / srcHeight;
				int nextWidth = desWidth;
				int nextHeight = desHeight;
				if (ratioX >= ratioY) {
					nextWidth = (int) (srcWidth * ratioY);
				} else {
					nextHeight = (int) (srcHeight * ratioX);
				}
				desBitmap = Bitmap.createScaledBitmap(srcBitmap, nextWidth, nextHeight, true);
			}
		}
		return desBitmap;
	}

	/**
	 * Writes at quality 100; if the decode fails, saveImage receives null and writes nothing.
	 */
	public static void scaleInsideImageToFile(String srcPath, int desWidth, int desHeight, String dstPath) {
		if (isImageLessThan(srcPath, desWidth, desHeight)) {
			copyFile(srcPath, dstPath);
		} else {
			Bitmap desBitmap = scaleInsideImage(srcPath, desWidth, desHeight);
			saveImage(desBitmap, dstPath, 100);
		}
	}
	
	public static Bitmap scaleInsideXImage(String imgPath, int desWidth) {
		Bitmap desBitmap = null;
		// A height of 0 becomes the 854 default inside decodeLargeImage. The wide case scales the
		// sampled bitmap by desWidth over its width.
		Bitmap srcBitmap = decodeLargeImage(imgPath, desWidth, 0);
		if (srcBitmap != null) {
			float srcWidth = srcBitmap.getWidth();
			if (srcWidth <= desWidth) {
				desBitmap = srcBitmap;
			} else {
				desBitmap = scaleBitmap(srcBitmap, desWidth / srcWidth);
			}
		}
		return desBitmap;
	}
	
	/**
	 * Hex digits without '#' or zero padding; 0xff00ff00 becomes "ff00ff00" and 0x0000ff becomes
	 * "ff".
	 */
	public static String toColor(int colorValue) {
		return Integer.toHexString(colorValue);
	}
}
