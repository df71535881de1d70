/*
 * Shows one number image that rolls to a new image when the value changes, using two stacked image
 * views. changeText loads the new drawable into the hidden view and starts two 1000 ms slides: the
 * shown image moves down out of place, and the new one drops in from one parent height above. Each
 * animation's end sets its own flag and calls checkAndChange, which swaps the two view references
 * only once both flags are set. The first change skips the animation, and a call with the current
 * value only restores visibility.
 */
package com.telvitia.creativelocker.style;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.Theme;

@SuppressLint("HandlerLeak")
public class TimeNumView extends RelativeLayout {

	private Theme mTheme;
	private ImageView mCurNum;
	private ImageView mNextNum;

	private boolean mCurEnd = false;
	private boolean mNextEnd = false;
	/**
	 * Starts at -1, so the first call with any other value takes the change path.
	 */
	private int currentNum = -1;
	private boolean mChangeFirst = true;

	public TimeNumView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public TimeNumView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TimeNumView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_time_num, this, true);
		mCurNum = (ImageView) findViewById(R.id.iv_time_one);
		mCurNum.setVisibility(View.VISIBLE);

		mNextNum = (ImageView) findViewById(R.id.iv_time_two);
		mNextNum.setVisibility(View.GONE);
	}

	public void changeText(int value, Drawable drawable) {
		if (currentNum == value) {
			mCurNum.setVisibility(View.VISIBLE);
			mNextNum.setVisibility(View.GONE);
		} else {
			currentNum = value;
			// The new image always goes into the hidden view; the swap in checkAndChange then
			// makes that view the current one.
			mNextNum.setImageDrawable(drawable);

			// 对于第一次，不需要动画
			if (mChangeFirst) {
				mChangeFirst = false;
				mNextNum.setVisibility(View.VISIBLE);
				mCurNum.setVisibility(View.GONE);
				// 两个标志都置为结束，立即交换
				mCurEnd = true;
				mNextEnd = true;
				// With both flags set, this call swaps the references at once, so the view that
				// received the drawable becomes mCurNum and stays visible.
				checkAndChange();
			} else {
				// 旧的Frame移出动畫
				Animation animation1 = new TranslateAnimation(
						TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
						TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
				// RELATIVE_TO_SELF 0 to 1 on Y moves the old image down by exactly its own height,
				// speeding up as it goes.
				animation1.setDuration(1000);
				animation1.setInterpolator(new AccelerateInterpolator());
				animation1.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// The view is hidden at the end because a view animation does not keep its
						// end position; without this, the old image would reappear in place.
						mCurNum.setVisibility(View.GONE);
						mCurEnd = true;
						checkAndChange();
					}
				});
				mCurNum.startAnimation(animation1);

				// 显示新的Frame動畫
				Animation animation2 = new TranslateAnimation(
						TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
						TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
						TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
						TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
				// The Y offset goes from -1.0 to 0 of the parent's height, so the new image starts
				// a full parent height above and lands in place.
				animation2.setDuration(1000);
				animation2.setInterpolator(new AccelerateInterpolator());
				animation2.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						// Shown only when the slide begins, so the new image does not appear at
						// rest before it moves.
						mNextNum.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						mNextEnd = true;
						checkAndChange();
					}
				});
				mNextNum.startAnimation(animation2);
				
			}
		}
	}

	/**
	 * Only a BitmapDrawable's bitmap is released; null and other drawable types are ignored, and
	 * an already recycled bitmap is not recycled again.
	 */
	protected void recyleDrawable(Drawable drawable) {
		if (drawable != null) {
			if (drawable instanceof BitmapDrawable) {
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				recyleBitmap(bitmap);
			}
		}
	}

	protected void recyleBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			if (!bitmap.isRecycled())
				bitmap.recycle();
		}
	}

	public void recycle() {
		// Only the hidden view's drawable is released; after a completed swap, that view holds the
		// previously shown image.
		recyleDrawable(mNextNum.getDrawable());
	}

	// 若前后两个都结束了，则执行交换位置
	private void checkAndChange() {
		if (mCurEnd == true && mNextEnd == true) {
			ImageView tempNum = mCurNum;
			mCurNum = mNextNum;
			mNextNum = tempNum;
			// 还原2个标志
			mCurEnd = false;
			mNextEnd = false;
			// 更新显示状态
			mCurNum.setVisibility(View.VISIBLE);
			mNextNum.setVisibility(View.GONE);

		}
	}



	//=======================================get | set===========================================
	public Theme getTheme() {
		return mTheme;
	}

	public void setTheme(Theme mTheme) {
		this.mTheme = mTheme;
	}

}
