/*
 * A header bar that slides a status message in, can show a loading icon beside it, swaps that icon
 * for a result, and slides itself away. Each constructor inflates the same layout and wires the
 * views and animations through init. showNotice plays the show animation only when the bar is
 * hidden or another animation is attached. updateNotice changes the text and icon without moving
 * the bar. dismissNotice plays the hide animation, and its end in onAnimationEnd sets the bar to
 * GONE.
 */
package com.telvitia.creativelocker.ui.notify;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvitia.creativelocker.R;

/**
 * 通知头部公告，旋转载入中
 */
public class NoticeBar extends RelativeLayout implements AnimationListener {
	/**
	 * 通知文字显示TextView
	 */
	private TextView mNoticeTipTextView;

	/**
	 * 右侧显示图标的ImageView
	 */
	private ImageView mRightImageView;

	/**
	 * 设置提示框显示动画
	 */
	private Animation mNoticeOutAnimation;

	/**
	 * 设置提示框隐藏动画
	 */
	private Animation mNoticeInAnimation;
	/**
	 * 设置提示框>>载入中旋转动画
	 */
	private Animation mNoticeRotateLoadingAnimation;

	public NoticeBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public NoticeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NoticeBar(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot true places the inflated views inside this RelativeLayout, so the
		// findViewById calls below search them.
		inflater.inflate(R.layout.view_notice_bar, this, true);
		mRightImageView = (ImageView) findViewById(R.id.right_image_view);
		mNoticeTipTextView = (TextView) findViewById(R.id.notice_tip_text_view);

		mNoticeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.setting_notice_out);
		mNoticeInAnimation = AnimationUtils.loadAnimation(context, R.anim.setting_notice_in);
		// This view listens to both, so onAnimationEnd tells them apart by reference.
		mNoticeOutAnimation.setAnimationListener(this);
		mNoticeInAnimation.setAnimationListener(this);

		LinearInterpolator interpolator = new LinearInterpolator();
		// Rotates a full turn about the view's own center, one turn per 600 ms at constant speed,
		// repeating without end.
		mNoticeRotateLoadingAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mNoticeRotateLoadingAnimation.setInterpolator(interpolator);
		mNoticeRotateLoadingAnimation.setDuration(600);
		mNoticeRotateLoadingAnimation.setRepeatCount(Animation.INFINITE);
		mNoticeRotateLoadingAnimation.setRepeatMode(Animation.RESTART);
	}

	/**
	 * 显示提示信息
	 *
	 * @param stringResId   提示信息
	 * @param showRightAnim 是否显示右侧转动动画
	 */
	public void showNotice(int stringResId, boolean showRightAnim) {
		// Visibility follows showRightAnim, but the background and its frame animation below are
		// set up either way.
		mRightImageView.setVisibility(showRightAnim ? View.VISIBLE : View.GONE);
		mRightImageView.setBackgroundResource(R.drawable.refresh_loading_white);
		mNoticeTipTextView.setText(stringResId);

		// 未显示或正在执行其他动画时，播放显示动画
		Animation curAnimation = getAnimation();
		// If another animation, such as the hide one, is attached, the show animation replaces it.
		// If the show animation is already attached, it is not restarted. With nothing attached,
		// it plays only when the bar is not yet visible, so a visible bar just gets new text.
		if (null != curAnimation) {
			if (curAnimation != mNoticeOutAnimation) {
				mNoticeOutAnimation.reset();
				setAnimation(mNoticeOutAnimation);
				mNoticeOutAnimation.start();
			}
		} else {
			if (getVisibility() != View.VISIBLE) {
				mNoticeOutAnimation.reset();
				setAnimation(mNoticeOutAnimation);
				mNoticeOutAnimation.start();
			}
		}
		((AnimationDrawable) mRightImageView.getBackground()).start(); // 启动旋转动画效果
		setVisibility(View.VISIBLE);

		// Redraw so the newly attached show animation begins on the next frame.
		invalidate();
	}


	public void updateNotice(int stringResId, boolean success) {
		mNoticeTipTextView.setText(stringResId);
		// Clears any view animation on the icon; the frame-animated background stops showing once
		// it is replaced below.
		mRightImageView.clearAnimation();
		if (success) {
			mRightImageView.setBackgroundResource(R.drawable.notice_ico_ok);
		} else {
			// On failure the icon becomes plain white, and its visibility stays as showNotice left
			// it.
			mRightImageView.setBackgroundResource(android.R.color.white);
		}
	}

	/**
	 * 以动画隐藏提示
	 */
	public void dismissNotice() {
		// Forced visible first, so the hide animation has a drawn view to run on.
		setVisibility(View.VISIBLE);
		mNoticeInAnimation.reset();
		setAnimation(mNoticeInAnimation);
		mNoticeInAnimation.startNow();
		startAnimation(mNoticeInAnimation);
		invalidate();
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Only the end of the hide animation leads to GONE; the end of the show animation leaves
		// the bar visible.
		boolean isInAnimation = false;

		if (animation != mNoticeOutAnimation) {
			if (animation == mNoticeInAnimation) {
				isInAnimation = true;
				setVisibility(View.GONE);
			}
		}

		if (isInAnimation) {
			setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

}
