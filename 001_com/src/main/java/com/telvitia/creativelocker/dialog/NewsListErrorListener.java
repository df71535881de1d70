/*
 * Volley error listener for the comment list request. It prints the stack trace, puts the empty
 * view in state 0 and shows ApiCallback's error message for a null response.
 */
package com.telvitia.creativelocker.dialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvitia.creativelocker.api.request.ApiCallback;

/**
 * @Class: NewsListErrorListener
 * @Description: 网络请求错误处理回调
 */
class NewsListErrorListener implements Response.ErrorListener {
    final DailyNewsDialog dialog;

    NewsListErrorListener(DailyNewsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        dialog.emptyCommentView.setState(0);
        dialog.emptyCommentView.setMessage(ApiCallback.getErrorMessage(null));
    }
}
