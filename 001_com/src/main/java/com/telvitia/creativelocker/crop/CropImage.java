/*
 * Lets the user pick a region of an image and writes that region to a file for the caller.
 * onCreate reads the aspect extras and decodes the intent's Uri at a reduced size, then hands the
 * bitmap to CropView, which fits it to the view and keeps a frame rectangle in view coordinates. A
 * button press maps the frame back to image pixels through getCropRect and starts SaveTask, which
 * cuts, shrinks and compresses on a background thread and then finishes the activity with the
 * result. The saving flag blocks a second save and stops onDestroy from recycling the bitmap while
 * the task still reads it.
 */
package com.telvitia.creativelocker.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.base.LockConsts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the image given as the intent's data to the aspect ratio aspectX:aspectY (extras). The
 * user moves the frame, or resizes it from its lower right corner, then picks "crop" or "crop and
 * apply". The result (RESULT_OK) carries cropFile (a JPEG under LockConsts.WALLPAPER_CROP, at most
 * aspectX x aspectY pixels), apply (which button) and, unchanged, the "wallpaper" parcelable the
 * caller sent. Back cancels.
 */
public class CropImage extends Activity implements View.OnClickListener {

	private static final String TAG = CropImage.class.getSimpleName();
	/**
	 * The crop always goes to the same file name, so each save overwrites the previous crop.
	 */
	private static final String CROP_FILE = "crop_wallpaper.j";

	private CropView cropView;
	private Bitmap bitmap;
	private int aspectX;
	private int aspectY;
	private Parcelable wallpaper;
	private boolean saving;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cropimage);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// Missing extras leave aspectX and aspectY at 0, which CropView treats as a free
			// aspect and SaveTask as no size limit.
			aspectX = extras.getInt("aspectX");
			aspectY = extras.getInt("aspectY");
			wallpaper = extras.getParcelable("wallpaper");
		}
		bitmap = loadBitmap(intent.getData());
		// A null bitmap covers a missing Uri, an unreadable stream, a zero-size image and running
		// out of memory.
		if (bitmap == null) {
			Toast.makeText(this, R.string.toast_picutre_not_found, Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		cropView = (CropView) findViewById(R.id.image);
		cropView.setImage(bitmap, aspectX, aspectY);
		findViewById(R.id.ly_menu_cut).setOnClickListener(this);
		findViewById(R.id.ly_menu_cut_and_apply).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		if (cropView != null) {
			// The view lets go of the bitmap first, so it no longer draws a bitmap that may be
			// recycled next.
			cropView.setImage(null, 0, 0);
		}
		if (bitmap != null && !saving) {
			bitmap.recycle();
			bitmap = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (saving) {
			return;
		}
		switch (v.getId()) {
			case R.id.ly_menu_cut:
				save(false);
				break;
			case R.id.ly_menu_cut_and_apply:
				save(true);
				break;
		}
	}

	private void save(boolean apply) {
		saving = true;
		// The crop rectangle is taken now, on the UI thread, so later touches do not change what
		// is saved.
		new SaveTask(apply, cropView.getCropRect()).execute();
	}

	/**
	 * Decodes the image scaled down by a power of two so that it is no larger than twice the
	 * screen in either direction.
	 */
	private Bitmap loadBitmap(Uri uri) {
		if (uri == null) {
			return null;
		}
		// Taking the max with 1 keeps both limits positive even if the display metrics report 0.
		int maxW = Math.max(getResources().getDisplayMetrics().widthPixels, 1) * 2;
		int maxH = Math.max(getResources().getDisplayMetrics().heightPixels, 1) * 2;
		InputStream in = null;
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			// The first pass decodes only the size; the stream is then opened again because this
			// pass has consumed it.
			bounds.inJustDecodeBounds = true;
			in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, bounds);
			in.close();
			if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
				return null;
			}
			int sample = 1;
			// Doubles the sample while the image, shrunk by twice the current sample, would still
			// reach a limit on either side. Example: a width of 8000 with maxW 2160 gives sample
			// 2, because 8000 / 4 = 2000 is under 2160, so the image decodes 4000 wide.
			while (bounds.outWidth / (sample * 2) >= maxW || bounds.outHeight / (sample * 2) >= maxH) {
				sample *= 2;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			in = getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			Log.e(TAG, "can not read " + uri, e);
			return null;
		} catch (OutOfMemoryError e) {
			Log.e(TAG, "image too large " + uri, e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// already read
				}
			}
		}
	}

	/**
	 * Cuts the frame out of the image, scales it down to aspectX x aspectY when it is larger, and
	 * writes it as JPEG.
	 */
	private class SaveTask extends AsyncTask<Void, Void, File> {
		private final boolean apply;
		private final Rect crop;

		SaveTask(boolean apply, Rect crop) {
			this.apply = apply;
			this.crop = crop;
		}

		@Override
		protected File doInBackground(Void... params) {
			Bitmap cropped = null;
			OutputStream out = null;
			try {
				int w = crop.width();
				int h = crop.height();
				float scale = 1f;
				// Only the width is compared, because the frame keeps aspectX:aspectY, so bringing
				// the width down to aspectX brings the height to about aspectY. Example: a
				// 1440x2560 crop with aspect 720:1280 gives scale 0.5 and a 720x1280 result.
				if (aspectX > 0 && aspectY > 0 && w > aspectX) {
					scale = (float) aspectX / w;
				}
				Matrix matrix = new Matrix();
				matrix.postScale(scale, scale);
				// Filtering smooths the downscale; createBitmap can return the source bitmap
				// itself when nothing changes, which is why the finally block compares the two
				// before recycling.
				cropped = Bitmap.createBitmap(bitmap, crop.left, crop.top, w, h, matrix, true);
				File dir = new File(LockConsts.WALLPAPER_CROP);
				// A failed mkdirs returns null, which onPostExecute reports as a failed apply.
				if (!dir.exists() && !dir.mkdirs()) {
					return null;
				}
				File file = new File(dir, CROP_FILE);
				out = new FileOutputStream(file);
				// Compresses as JPEG at quality 95; a false return from compress is treated like
				// an I/O error.
				if (!cropped.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
					return null;
				}
				return file;
			} catch (IOException e) {
				Log.e(TAG, "can not save crop", e);
				return null;
			} catch (OutOfMemoryError e) {
				Log.e(TAG, "crop too large", e);
				return null;
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						Log.e(TAG, "can not close crop", e);
					}
				}
				// The cut-out is needed only until it is written; the source bitmap is left for
				// onDestroy.
				if (cropped != null && cropped != bitmap) {
					cropped.recycle();
				}
			}
		}

		@Override
		protected void onPostExecute(File file) {
			// The flag is cleared before either outcome, so a failed save can be tried again from
			// the buttons.
			saving = false;
			if (file == null) {
				Toast.makeText(CropImage.this, R.string.toast_apply_fail, Toast.LENGTH_SHORT).show();
				return;
			}
			Intent data = new Intent();
			data.putExtra("cropFile", file.getAbsolutePath());
			data.putExtra("wallpaper", wallpaper);
			data.putExtra("apply", apply);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	/**
	 * Shows the image fitted to the view with a frame of fixed aspect ratio over it; outside the
	 * frame is dimmed. Dragging inside the frame moves it, dragging its lower right corner resizes
	 * it.
	 */
	public static class CropView extends View {

		/**
		 * The smallest frame side in dp; resize converts it with the display density.
		 */
		private static final int MIN_FRAME = 48;

		private Bitmap image;
		/**
		 * The frame's width over its height, or 0 for a free aspect; for example, 720:1280 is
		 * stored as 0.5625.
		 */
		private float aspect;
		/**
		 * Maps image pixels to view pixels; imageBounds is the image's rectangle on screen, and
		 * layout, move and resize keep the frame inside it.
		 */
		private final Matrix imageMatrix = new Matrix();
		private final RectF imageBounds = new RectF();
		private final RectF frame = new RectF();
		private final Paint dimPaint = new Paint();
		private final Paint framePaint = new Paint();
		private float lastX;
		private float lastY;
		/**
		 * Chosen on ACTION_DOWN and kept for the whole gesture.
		 */
		private boolean resizing;
		private boolean moving;
		/**
		 * The side of the touch zone around the frame's lower right corner: 32 dp.
		 */
		private float handleSize;

		public CropView(Context context) {
			this(context, null);
		}

		public CropView(Context context, AttributeSet attrs) {
			super(context, attrs);
			// The 0x99 alpha darkens the image outside the frame while leaving it visible.
			dimPaint.setColor(0x99000000);
			framePaint.setColor(Color.WHITE);
			framePaint.setStyle(Paint.Style.STROKE);
			framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
			handleSize = 32 * getResources().getDisplayMetrics().density;
		}

		/**
		 * aspectX or aspectY of 0 leaves the frame's aspect free (it starts as the whole image).
		 */
		public void setImage(Bitmap image, int aspectX, int aspectY) {
			this.image = image;
			this.aspect = (aspectX > 0 && aspectY > 0) ? (float) aspectX / aspectY : 0f;
			// Recomputes the fit and resets the frame, so a new image discards any earlier frame.
			layoutImage();
			invalidate();
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// A new view size refits the image and also puts the frame back to its starting size.
			layoutImage();
		}

		private void layoutImage() {
			// Before the first layout the view has no size; onSizeChanged calls this again once it
			// does.
			if (image == null || getWidth() == 0 || getHeight() == 0) {
				return;
			}
			RectF src = new RectF(0, 0, image.getWidth(), image.getHeight());
			RectF dst = new RectF(0, 0, getWidth(), getHeight());
			// CENTER scales evenly to fit and centres the image. Example: a 2000x1000 image in a
			// 1000x1000 view gets scale 0.5 and bounds (0, 250, 1000, 750); with aspect 1 the
			// frame becomes (250, 250, 750, 750).
			imageMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
			imageMatrix.mapRect(imageBounds, src);
			// The largest frame of the aspect that fits the image, centred.
			float fw = imageBounds.width();
			float fh = imageBounds.height();
			if (aspect > 0) {
				if (fw / fh > aspect) {
					fw = fh * aspect;
				} else {
					fh = fw / aspect;
				}
			}
			frame.set(imageBounds.centerX() - fw / 2, imageBounds.centerY() - fh / 2,
					imageBounds.centerX() + fw / 2, imageBounds.centerY() + fh / 2);
		}

		/**
		 * The frame in the image's own pixels.
		 */
		public Rect getCropRect() {
			Matrix inverse = new Matrix();
			// Inverting the matrix undoes the fit; in the example above the frame maps back to
			// (500, 0, 1500, 1000) in image pixels.
			imageMatrix.invert(inverse);
			RectF mapped = new RectF();
			inverse.mapRect(mapped, frame);
			// Rounding can push an edge a pixel past the image, and the intersect below trims it.
			Rect rect = new Rect(Math.round(mapped.left), Math.round(mapped.top),
					Math.round(mapped.right), Math.round(mapped.bottom));
			// intersect clips rect to the image in place; the whole image is used only when the
			// two do not overlap at all.
			if (image != null && !rect.intersect(0, 0, image.getWidth(), image.getHeight())) {
				rect.set(0, 0, image.getWidth(), image.getHeight());
			}
			// Any empty result falls back to the full image, at least 1x1, so createBitmap never
			// gets a zero size.
			if (rect.width() <= 0 || rect.height() <= 0) {
				rect.set(0, 0, Math.max(image == null ? 1 : image.getWidth(), 1),
						Math.max(image == null ? 1 : image.getHeight(), 1));
			}
			return rect;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (image == null || image.isRecycled()) {
				return;
			}
			canvas.drawBitmap(image, imageMatrix, null);
			// Four strips around the frame are dimmed: full width above and below it, then left
			// and right between frame.top and frame.bottom, so no area is darkened twice.
			canvas.drawRect(0, 0, getWidth(), frame.top, dimPaint);
			canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), dimPaint);
			canvas.drawRect(0, frame.top, frame.left, frame.bottom, dimPaint);
			canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, dimPaint);
			canvas.drawRect(frame, framePaint);
			// A short diagonal across the lower right corner marks the resize handle.
			canvas.drawLine(frame.right - handleSize / 2, frame.bottom, frame.right, frame.bottom - handleSize / 2,
					framePaint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (image == null) {
				return false;
			}
			float x = event.getX();
			float y = event.getY();
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Resizing is tested first, so a touch near the corner resizes even when it is
					// also inside the frame; the zone also reaches handleSize beyond the corner.
					resizing = Math.abs(x - frame.right) < handleSize && Math.abs(y - frame.bottom) < handleSize;
					moving = !resizing && frame.contains(x, y);
					lastX = x;
					lastY = y;
					// Returning false for a touch outside both zones leaves the rest of that
					// gesture to other views.
					return resizing || moving;
				case MotionEvent.ACTION_MOVE:
					if (resizing) {
						// The new size runs from the frame's top left corner to the finger, not
						// from the finger's last position.
						resize(x - frame.left, y - frame.top);
					} else if (moving) {
						// A move uses the change since the last event, so the frame follows the
						// finger without jumping to it.
						move(x - lastX, y - lastY);
					}
					lastX = x;
					lastY = y;
					invalidate();
					return true;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					resizing = false;
					moving = false;
					return true;
			}
			return super.onTouchEvent(event);
		}

		/**
		 * Keeps the frame inside the image.
		 */
		private void move(float dx, float dy) {
			// Example: with frame.left at 10 and imageBounds.left at 0, a dx of -30 is clamped to
			// -10, so the frame stops at the image edge.
			dx = Math.max(imageBounds.left - frame.left, Math.min(dx, imageBounds.right - frame.right));
			dy = Math.max(imageBounds.top - frame.top, Math.min(dy, imageBounds.bottom - frame.bottom));
			frame.offset(dx, dy);
		}

		/**
		 * Sets the frame's size from its top left corner, keeping the aspect and the image bounds.
		 */
		private void resize(float w, float h) {
			float maxW = imageBounds.right - frame.left;
			float maxH = imageBounds.bottom - frame.top;
			float min = MIN_FRAME * getResources().getDisplayMetrics().density;
			if (aspect > 0) {
				// The larger of the finger's width and its height times aspect sets the size; it
				// is then capped so both sides fit the image, then raised to the minimum, which
				// never exceeds that cap. Example with aspect 0.5, min 96 px, maxW 400 and maxH
				// 600: a finger at 50x60 gives 50, the cap of 300 keeps 50, the minimum lifts it
				// to 96, and h becomes 192.
				w = Math.max(w, h * aspect);
				w = Math.min(w, Math.min(maxW, maxH * aspect));
				w = Math.max(w, Math.min(min, Math.min(maxW, maxH * aspect)));
				h = w / aspect;
			} else {
				// Without an aspect, each side is clamped on its own between the minimum and the
				// room left in the image.
				w = Math.max(Math.min(w, maxW), Math.min(min, maxW));
				h = Math.max(Math.min(h, maxH), Math.min(min, maxH));
			}
			frame.right = frame.left + w;
			frame.bottom = frame.top + h;
		}
	}
}
