/*
 * Shows the signed-in user's avatar and lets the user replace it through a chain of activity
 * results. Tapping the avatar opens a picker whose AvatarSourceClickListener starts either the
 * camera (request 1, writing to headerTempFile) or the gallery (request 0). Either result is
 * passed to ImageCropActivity (request 100), and the cropped file it returns is uploaded with a
 * tagged Volley request. ProfileUploadCallback and ProfileUploadErrorListener report back by
 * hiding the wait dialog and clearing uploading, which onResume checks to show the dialog again.
 */
package com.telvitia.creativelocker.activity.user;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.DialogFactory;
import com.telvitia.creativelocker.api.model.User;
import com.telvitia.creativelocker.api.request.UploadHeadPicRequest;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.kit.activity.PSActivity;
import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.kit.util.ImageUtils;
import com.telvitia.creativelocker.ui.TitleBar;
import com.telvitia.creativelocker.ui.TitleBarHelper;
import com.telvitia.creativelocker.ui.notify.PinterestDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class ProfileActivity extends PSActivity implements TitleBar.OnMenuItemClickListener {
    private static final String logTag = ProfileActivity.class.getSimpleName();
    /**
     * Tag for the upload request. It is used to cancel an earlier upload before a new one starts,
     * and any pending upload when the activity is destroyed.
     */
    private static final String headerRequestTag = "UPDATE_HEADER_TAG";
    /**
     * Camera output file, assigned by AvatarSourceClickListener just before the capture starts and
     * read back for request code 1.
     */
    File headerTempFile;
    ImageView headerImageView;
    private File croppedHeaderFile;
    /**
     * True from the start of an upload until one of the upload callbacks clears it.
     */
    boolean uploading;

    @Override
    public int getLayoutId() {
        return R.layout.activity_profile;
    }
    @Override
    protected void onResume() {
        super.onResume();

        // onActivityResult runs before onResume, so an upload started there gets its wait dialog
        // here.
        if(uploading){
            showWaitDialog(R.string.progress_uploading_header);
        }
        User currentUser = ThemeRepository.loadCurrentUser();
        TLog.log(logTag, "用户头像:" + currentUser.getHeadPicUrl());
        // With no stored avatar URL, the layout's current image is left as it is.
        if (!TextUtils.isEmpty(currentUser.getHeadPicUrl())) {
            ImageLoader.getInstance().displayImage(currentUser.getHeadPicUrl(), headerImageView,
                    ImageUtils.getHeaderSmallOptions());
        }
        // umeng
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Application.getInstance().cancelAll(headerRequestTag);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void init(Bundle bundle) {
        super.init(bundle);

        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        TitleBar titleBar =  TitleBarHelper.getTitleBar(this,
                R.drawable.btn_actionbar_menu_back_selector, R.string.title_user_center, this);

        actionBar.setCustomView(titleBar);

        headerImageView = (ImageView) findViewById(R.id.iv_header);
        headerImageView.setOnClickListener(this);
        findViewById(R.id.rl_header).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_header:
            case R.id.iv_header:
                showHeaderPicker();
                break;
        }
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onRightClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or capture is handled through what follows from it. A null gallery
        // Intent raises an exception that the catch below prints, and a camera file that was never
        // written fails startCrop's existence check.
        if (requestCode == 0) {
            // 选择相册图片
            Cursor cursor = null;
            try {
                Uri uri = data.getData();
                // The DATA column is read as a file path; an empty or nonexistent path is rejected
                // below.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                cursor = getContentResolver().query(uri,filePathColumn, null, null, null);

                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String filePath = cursor.getString(columnIndex);

                if(TextUtils.isEmpty(filePath) || !new File(filePath).exists()){
                    Application.showToastShort(R.string.tip_can_not_find_picture);
                    return;
                }

                File file = new File(filePath);
                startCrop(file);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if(cursor!=null){
                    cursor.close();
                }
            }

        } else if (requestCode == 1) {
            // 拍摄的照片
            startCrop(headerTempFile);
        }else if(requestCode==100 && data!=null){
            String path = data.getStringExtra("CROP_IMAGE_URL");
            TLog.log("filePath:"+path);

            if(TextUtils.isEmpty(path)){
                Application.showToastShort(R.string.tip_can_not_find_picture);
                return;
            }
            croppedHeaderFile = new File(path);
            if(!croppedHeaderFile.exists()){
                Application.showToastShort(R.string.tip_can_not_find_picture);
                return;
            }
            // A default image is shown during the upload; on success, the new avatar replaces it.
            headerImageView.setImageResource(R.drawable.ic_default_header_small);
            uploadHeader(croppedHeaderFile);
        }

    }

    /**
     * Only the latest upload runs, because any earlier request with the same tag is cancelled
     * first.
     */
    private void uploadHeader(File file){
        uploading = true;
        Application.getInstance().cancelAll(headerRequestTag);
        UploadHeadPicRequest request = new UploadHeadPicRequest(file,
                new ProfileUploadCallback(this),
                new ProfileUploadErrorListener(this));
        Application.getInstance().addToRequestQueue(request, headerRequestTag);
    }




    /**
     * Example: a width of 240 with no height extra gives a square 240dp window, which is 480px at
     * density 2. No CROP_RESUME_TO_FILTER extra is sent, so the crop screen returns the path on
     * success.
     */
    private void startCrop(File file){
        TLog.log("file:"+file+" path:"+(file!=null?file.getAbsolutePath():"file is null"));
        if(file != null && file.exists()){
            Intent intent = new Intent(this, ImageCropActivity.class);
            Uri pskituri = Uri.fromFile(file);
            intent.setData(pskituri);
            intent.putExtra("CROP_AVATAR", true);
            intent.putExtra("CROP_IMAGE_WIDTH", 240);
            startActivityForResult(intent, 100);
        }else{
            Application.showToastShort(R.string.tip_can_not_find_picture);
        }
    }

    /**
     * The item order in R.array.select_pictures matters: index 0 starts the camera and any other
     * index opens the gallery.
     */
    private void showHeaderPicker(){
        final PinterestDialog builder = DialogFactory.createPinterestDialog(this);
        builder.setTitle(R.string.dialog_edit_header_title);
        final String[] items = getResources().getStringArray(R.array.select_pictures);
        builder.setItemsWithoutChk(items, new AvatarSourceClickListener(this, builder));
        builder.show();
    }

}
