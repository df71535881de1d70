/*
 * Lets the user pan, zoom and rotate an image behind a fixed crop window, then renders that window
 * into a bitmap, saves it as a PNG and returns its path. init reads the intent extras, sizes the
 * window, decodes a downsampled bitmap into the TransformImageView and routes touches to the
 * ImagePositionController. CropOverlayView both draws the dimmed frame and produces the cropped
 * bitmap from the same window formula, so what is saved matches what is framed. Confirming runs
 * CropTask, which saves on a background thread and finishes with the file path as the result.
 */
package com.telvitia.creativelocker.activity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.base.Constants;
import com.telvitia.creativelocker.kit.activity.PSActivity;
import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.kit.util.TDevice;
import com.telvitia.creativelocker.kit.util.UrlUtils;
import com.telvitia.creativelocker.ui.TitleBar;
import com.telvitia.creativelocker.ui.imageview.ImagePositionController;
import com.telvitia.creativelocker.ui.imageview.TransformImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCropActivity extends PSActivity implements TitleBar.OnMenuItemClickListener {
    private static final String logTag = ImageCropActivity.class.getSimpleName();
    /**
     * Saved crops always go to one fixed file name inside this folder, so each crop replaces the
     * previous one.
     */
    private static final String cacheDir= Constants.cropDir;
    /**
     * Crop window size in pixels once init has run; the intent supplies these values in dp, or 0
     * when they are absent.
     */
    private int cropWidth, cropHeight;
    private String imageUrl;
    private TransformImageView imageView;
    private CropOverlayView cropOverlay;
    /**
     * When this flag and resumeToFilter are both set, a successful crop finishes without setting a
     * result, though the file is still written.
     */
    private boolean cropAvatar;
    private boolean resumeToFilter;

    /**
     * Shared with ImageCropTouchListener, which feeds it every touch on the image view.
     */
    ImagePositionController imagePositionController;
    @Override
    public int getLayoutId() {
        return R.layout.activity_image_crop;
    }

    @Override
    protected void onBeforeSetContent(Bundle savedInstanceState) {
        super.onBeforeSetContent(savedInstanceState);
        //隐藏标题栏

        requestWindowFeature((long) Window.FEATURE_NO_TITLE);

    }
    @Override
    protected void onResume() {
        super.onResume();
        // umeng
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void init() {
        super.init();

        resumeToFilter = getIntent().getBooleanExtra("CROP_RESUME_TO_FILTER", false);
        cropAvatar   = getIntent().getBooleanExtra("CROP_AVATAR", false);
        cropWidth = getIntent().getIntExtra("CROP_IMAGE_WIDTH", 0);
        cropHeight = getIntent().getIntExtra("CROP_IMAGE_HEIGHT", 0);
        // A data Uri takes priority. Without one, the intent must carry extras holding
        // CROP_IMAGE_URL.
        final Uri uri = getIntent().getData();
        if (uri != null) {
            imageUrl = UrlUtils.getUrlByUri(this, uri);
        } else {
            imageUrl = getIntent().getExtras().getString("CROP_IMAGE_URL");
        }
        TLog.log("crop image url:"+imageUrl);
        // Example: with no width extra on a 1080x1920 screen the width is 1080; a width of 240 at
        // density 2 gives 480.
        if(cropWidth==0){
            cropWidth = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        }else{
            cropWidth =  (int)(cropWidth*getResources().getDisplayMetrics().density) ;
        }

        // A missing height makes the window square at the final pixel width.
        if(cropHeight==0){
            cropHeight =  cropWidth;
        }else{
            cropHeight = (int)(cropHeight*getResources().getDisplayMetrics().density);
        }
        TLog.log(logTag, "crop width:"+cropWidth+" height:"+cropHeight);

        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);

        RelativeLayout.LayoutParams croppingLayoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        cropOverlay = new CropOverlayView(this);
        // Index 1 puts the overlay second in the root layout's child order, so it is drawn above
        // the first child.
        rootLayout.addView(cropOverlay, 1, croppingLayoutParams);

        imageView = (TransformImageView)findViewById(R.id.imageview);
        imageView.setTransformEnabled(true);
        try{
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            //开始读入图片，此时把options.inJustDecodeBounds 设回true了
            newOpts.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixel
            // memory is allocated.
            Bitmap bitmap = BitmapFactory.decodeFile(imageUrl, newOpts);//此时返回bm为空

            Display display = getWindowManager().getDefaultDisplay();
            float hh = display.getWidth();
            float ww = display.getHeight();
            //计算缩放比
            int widthScale = (int) Math.ceil((float) newOpts.outWidth / hh);
            int heightScale = (int) Math.ceil((float) newOpts.outHeight / ww);
            // The image is subsampled only when it exceeds the display in both directions, and the
            // larger ratio is used. Example: a 4000x3000 image on a 1080x1920 display gives
            // ceil(3.70)=4 and ceil(1.56)=2, so inSampleSize is 4. A 2000x1000 image gives 2 and 1
            // and is decoded at full size.
            if(widthScale>1 && heightScale>1){
                if(widthScale>heightScale){
                    //如果太大，则缩小宽为设备宽
                    newOpts.inSampleSize = widthScale;
                }else{
                    newOpts.inSampleSize = heightScale;
                }
            }

            newOpts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(imageUrl, newOpts);
            // A null bitmap means the file could not be decoded. Throwing sends it to the same
            // toast-and-finish path as other failures.
            if (bitmap == null) throw new FileNotFoundException(imageUrl);
            imageView.setImageBitmap(bitmap);

        } catch (Exception e){
            e.printStackTrace();
            Application.showToastShort(R.string.tip_load_picture_failure);
            // finish() does not return from init, so the setup below still runs.
            finish();

        }catch (OutOfMemoryError e){
            e.printStackTrace();
            Application.showToastShort(R.string.tip_load_picture_failure);
            finish();
        }


        imagePositionController = new ImagePositionController(this, 1);

        imageView.setOnTouchListener(new ImageCropTouchListener(this));

        findViewById(R.id.zoom_out).setOnClickListener(this);
        findViewById(R.id.zoom_in).setOnClickListener(this);
        findViewById(R.id.rotate_left).setOnClickListener(this);
        findViewById(R.id.rotate_right).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }



    /**
     * Full-size view that dims everything outside the crop window and outlines the window. It also
     * renders the cropped bitmap, so the overlay and the output share one window position.
     */
    class CropOverlayView extends View {
        final Rect cropRect;
        final Paint paint;
        private Rect[] overlayRects;

        public CropOverlayView(Context context) {
            super(context);
            cropRect = new Rect();
            paint = new Paint();
            // Eight rectangles tile the area around the crop window, a 3x3 grid without its
            // centre. The values set here use a zero-sized view and an empty rect; onDraw resets
            // all of them before drawing.
            overlayRects = new Rect[8];

            overlayRects[0] = new Rect(0, 0, cropRect.left, cropRect.top);
            overlayRects[1] = new Rect(cropRect.left, 0, cropRect.right, cropRect.top);
            overlayRects[2] = new Rect(cropRect.right, 0, getWidth(), cropRect.top);
            overlayRects[3] = new Rect(0, cropRect.top, cropRect.left, cropRect.bottom);
            overlayRects[4] = new Rect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom);
            overlayRects[5] = new Rect(0, cropRect.bottom, cropRect.left, getHeight());
            overlayRects[6] = new Rect(cropRect.left, cropRect.bottom, cropRect.right, getHeight());
            overlayRects[7] = new Rect(cropRect.right, cropRect.bottom, getWidth(), getHeight());
        }

        /**
         * Draws the image view into a cropWidth x cropHeight bitmap, shifted so the window's
         * top-left corner lands at the bitmap origin. Example: a 1080x1920 overlay, a 480x480
         * window and 60dp equal to 180px give x=(1080-480)/2=300 and y=(1920-480)/2-90=630.
         */
        public Bitmap createCroppedBitmap() {
            final Bitmap cropped =
                    Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(cropped);

            int x = (getWidth()-cropWidth)/2;
            int y = (getHeight()-cropHeight)/2 - (int)TDevice.dpToPixel(60)/2;
            canvas.translate(-x, -y);
            imageView.draw(canvas);
            // Undoes the shift; the bitmap is already complete at this point.
            canvas.translate(x, y);
            return cropped;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // The window is centred horizontally, and vertically centred then raised by half of
            // 60dp. createCroppedBitmap uses the same formulas and must stay in step with these.
            cropRect.left = (getWidth()-cropWidth)/2;
            cropRect.right = (getWidth()+cropWidth)/2;
            int topY = (int)TDevice.dpToPixel(60);
            cropRect.top = (getHeight()-cropHeight)/2 - topY/2;
            cropRect.bottom = (getHeight()+cropHeight)/2 - topY/2;



            overlayRects[0].set(0, 0, cropRect.left, cropRect.top);
            overlayRects[1].set(cropRect.left, 0, cropRect.right, cropRect.top);
            overlayRects[2].set(cropRect.right, 0, getWidth(), cropRect.top);
            overlayRects[3].set(0, cropRect.top, cropRect.left, cropRect.bottom);
            overlayRects[4].set(cropRect.right, cropRect.top, getWidth(), cropRect.bottom);
            overlayRects[5].set(0, cropRect.bottom, cropRect.left, getHeight());
            overlayRects[6].set(cropRect.left, cropRect.bottom, cropRect.right, getHeight());
            overlayRects[7].set(cropRect.right, cropRect.bottom, getWidth(), getHeight());
            // Alpha 0x80 makes the surrounding area about half-transparent black.
            paint.setColor(0x80000000);
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < overlayRects.length; i++) {
                canvas.drawRect(overlayRects[i], paint);
            }
            paint.setColor(0x00000000);
            canvas.drawRect(cropRect, paint);
            // A second pass strokes a 2px border around the window.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2f);
            paint.setColor(Color.parseColor("#E64E4D"));
            canvas.drawRect(cropRect, paint);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        recycleBitmap(imageView);
    }

    /**
     * Rotation steps are quarter turns. Zoom and cancel act at once, and OK starts a new CropTask
     * on each press.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rotate_left:
                if (imageView != null) imageView.rotate(-90);
                break;
            case R.id.rotate_right:
                if (imageView != null) imageView.rotate(90);
                break;
            case R.id.zoom_in:
                if (imageView != null) imageView.zoomIn();
                break;
            case R.id.zoom_out:
                if (imageView != null) imageView.zoomOut();
                break;
            case R.id.btn_ok:
                new CropTask().execute();
                break;
            case R.id.btn_cancel:
                finish();
                break;
        }
    }

    /**
     * Saves the crop off the UI thread, with the wait dialog hidden again once saving ends.
     */
    class CropTask extends AsyncTask<Void, Void, File> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(isVisible()){
                showWaitDialog(R.string.progress_cutting);
            }
        }

        @Override
        protected File doInBackground(Void... voids) {
            return saveCroppedImage();
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            hideWaitDialog();
            // A null file means saving failed. saveCroppedImage has already shown a toast, and the
            // screen stays open for another try.
            if(file!=null){
                // Avatar crops with the resume flag end without a result. Every other successful
                // crop returns the saved path under CROP_IMAGE_URL with RESULT_OK.
                if (resumeToFilter && cropAvatar) {
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("CROP_IMAGE_URL", file.getAbsolutePath());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A resultCode of 0 is RESULT_CANCELED. Only a non-cancelled return for request code 800
        // is passed on to this activity's caller, with the same code and data.
        if (resultCode != 0) {
            if (800 == requestCode) {
                setResult(800, data);
                finish();
            }
        }
    }

    /**
     * Returns the written PNG file, or null when writing fails. The fixed target is deleted and
     * then rewritten, and the stream is closed in finally whether or not compress succeeded.
     */
    public File saveCroppedImage() {
        final Bitmap cropped = cropOverlay.createCroppedBitmap();
        if (cropped == null) return null;

        File localFile = new File(cacheDir);
        if(!localFile.exists()){
            localFile.mkdirs();
        }
        File targetFile = new File(cacheDir+"/photoCropTemp.p");
        if(targetFile.exists()){
            targetFile.delete();
        }

        FileOutputStream out = null;
        try {

            out = new FileOutputStream(targetFile);
            // PNG is lossless, so the quality value 100 does not change the output.
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            return targetFile;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Application.showToastShort(R.string.tip_can_not_find_picture);
        }catch (OutOfMemoryError e){
            e.printStackTrace();
            Application.showToastShort(R.string.tip_cut_image_failure);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * The title bar's left action cancels and its right action confirms, matching btn_cancel and
     * btn_ok.
     */
    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onRightClick(View v) {
        new CropTask().execute();
    }
}
