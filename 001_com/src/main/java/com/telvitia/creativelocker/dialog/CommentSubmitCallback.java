/*
 * Handles the response to a comment sent from a DailyNewsDialog. On success it clears the input,
 * builds a Comment from the response DTO and inserts it at the top of the adapter. It then raises
 * both the news count and the adapter count by one, refreshes the count display and hides the
 * keyboard. Failures go to ApiCallback.handleError.
 */
package com.telvitia.creativelocker.dialog;

import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.api.model.Comment;
import com.telvitia.creativelocker.api.model.User;
import com.telvitia.creativelocker.api.request.ApiCallback;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.kit.util.TDevice;

import org.json.JSONObject;

/**
 * @Class: CommentSubmitCallback
 * @Description: 发送评论请求的返回
 */
class CommentSubmitCallback extends ApiCallback {
    final DailyNewsDialog dialog;

    CommentSubmitCallback(DailyNewsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(ApiResponse response) throws Exception {
        // 清空输入框
        dialog.commentInput.setText("");

        // 加入列表
        JSONObject json = (JSONObject) response.getDto();
        Comment comment = Comment.fromJson(json);
        // When no current user is loaded, the comment keeps whatever head picture Comment.fromJson
        // gave it.
        User user = ThemeRepository.loadCurrentUser();
        if (user != null)
            comment.setHeadPic(user.getHeadPicUrl());
        dialog.news.setCommentCount(dialog.news.getCommentCount() + 1);
        dialog.emptyCommentView.setState(3);
        // The adapter moves from state 3 to state 4 only when it is in state 3; any other state is
        // kept.
        if (dialog.commentAdapter.getState() == 3)
            dialog.commentAdapter.setState(4);
        dialog.commentAdapter.addItem(0, comment);
        dialog.commentAdapter.setTotalCount(dialog.commentAdapter.getTotalCount() + 1);

        // 刷新UI
        dialog.updateCommentCount();

        // 隐藏键盘
        TDevice.hideSoftKeyboard(dialog.commentInput);
    }

    @Override
    public void onStart() {
        // The dialog's commenting flag is cleared as soon as the request starts, not when it ends.
        dialog.commenting = false;
    }

    @Override
    public void onFailure(ApiResponse response, Exception e) {
        ApiCallback.handleError(response);
    }
}
