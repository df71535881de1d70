/*
 * Handles the reply to liking a comment in the news dialog. Success records the like locally,
 * raises the comment's like count and refreshes the list, while failure shows a toast.
 */
package com.telvitia.creativelocker.dialog;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.api.model.Comment;
import com.telvitia.creativelocker.api.request.ApiCallback;
import com.telvitia.creativelocker.base.Application;

class LikeCallback2 extends ApiCallback {

	private final Comment item;

	LikeCallback2(DailyNewsDialog dialog, Comment item) {
		this.dialog = dialog;
		this.item = item;
	}

	final DailyNewsDialog dialog;

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(ApiResponse apiResponse) throws Exception {
		// Saved before the count is updated, so the local record and the shown count both reflect
		// the like.
		dialog.likeHelper.save(2, this.item.getId(), true);
		// Counts locally instead of reloading, so 4 becomes 5, and notifyDataSetChanged then
		// redraws the list with the new value.
		item.setDigg(item.getDigg() + 1);
		dialog.commentAdapter.notifyDataSetChanged();
		Application.showToastShort(R.string.liked);
	}

	@Override
	public void onFailure(ApiResponse apiResponse, Exception e) {
		Application.showToastShort(R.string.like_failed);
	}
}
