/*
 * Handles a page of comments for a DailyNewsDialog. Success reads total and the rows array from
 * the response DTO and adds the parsed comments to the adapter, clearing it first when
 * commentLoadState is 1. It then picks the adapter state from the list size. Failure puts the
 * empty view in state 0 with the error message.
 */
package com.telvitia.creativelocker.dialog;

import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.api.model.Comment;
import com.telvitia.creativelocker.api.request.ApiCallback;
import com.telvitia.creativelocker.kit.util.TDevice;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Class: NewsListCallback
 * @Description: 请求返回处理回调
 */
class NewsListCallback extends ApiCallback {
    final DailyNewsDialog dialog;

    NewsListCallback(DailyNewsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(ApiResponse response) throws Exception {
        // 解析返回结果
        JSONObject json = (JSONObject) response.getDto();
        // pageCount holds the server's total; it becomes the adapter's total count and the bound
        // used in the last size check below.
        dialog.pageCount = json.getInt("total");
        JSONArray array = json.getJSONArray("rows");
        ArrayList<Comment> list = Comment.listFromJson(array);

        // 填入数据
        if (dialog.commentLoadState == 1)
            dialog.commentAdapter.clear();
        dialog.commentAdapter.setState(4);
        dialog.commentAdapter.setTotalCount(dialog.pageCount);
        dialog.commentAdapter.addData(list);
        dialog.emptyCommentView.setState(3);
        // Example: if TDevice.getPageSize() returns 20 and total is 45, then 0 items give state 3,
        // 12 items give 4, 45 items give 2 and 40 items give 1.
        if (dialog.commentAdapter.getDataSize() == 0) {
            dialog.commentAdapter.setState(3);
            dialog.emptyCommentView.setState(2);
        } else if (dialog.commentAdapter.getDataSize() < TDevice.getPageSize()) {
            dialog.commentAdapter.setState(4);
        } else if (dialog.commentAdapter.getDataSize() >= dialog.pageCount) {
            dialog.commentAdapter.setState(2);
        } else {
            dialog.commentAdapter.setState(1);
        }
        dialog.commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        dialog.commentLoadState = 0;
    }

    @Override
    public void onFailure(ApiResponse response, Exception e) {
        e.printStackTrace();
        dialog.emptyCommentView.setState(0);
        dialog.emptyCommentView.setMessage(ApiCallback.getErrorMessage(response));
        dialog.commentLoadState = 0;
    }
}
