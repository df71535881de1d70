/*
 * Handles the avatar upload result for ProfileActivity. On success it stores the returned URL for
 * the current member, empties the image loader's caches and shows the new avatar. On finish it
 * hides the wait dialog and clears the uploading flag.
 */
package com.telvitia.creativelocker.activity.user;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.api.request.ApiCallback;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.kit.util.ImageUtils;

import org.json.JSONObject;

class ProfileUploadCallback extends ApiCallback {
    final ProfileActivity activity;

    ProfileUploadCallback(ProfileActivity activity){
        this.activity = activity;
    }


    @Override
    public void onSuccess(ApiResponse response) throws Exception {
        Application.showToastShort(R.string.tip_upload_header_success);
        // The response DTO must be a JSONObject holding fullUrl; getString throws JSONException
        // when the key is missing.
        JSONObject dto = (JSONObject) response.getDto();
        String headerUrl = dto.getString("fullUrl");
        TLog.log("新头像地址:"+headerUrl);
        //保存新头像地址
        ThemeRepository.updateUserField(Application.getMemberId(),
                headerUrl);
        // Both caches are emptied so the view is not filled from a cached copy of the old avatar.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        //修改头像
        ImageLoader.getInstance().displayImage(headerUrl,
                activity.headerImageView, ImageUtils.getHeaderOptions());
    }

    @Override
    public void onFinish() {
        activity.hideWaitDialog();
        activity.uploading = false;
    }

    @Override
    public void onError(ApiResponse response, Exception e) {
        e.printStackTrace();
        handleError(response);
    }
}
