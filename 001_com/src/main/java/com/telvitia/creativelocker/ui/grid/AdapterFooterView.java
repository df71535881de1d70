/*
 * Drives a footer row through loading, no-more-data and collapsed states by showing or hiding its
 * inner content while the view itself stays in place. setState notes whether the content was
 * visible before the change, and updateView fades the content in only when it appears from hidden.
 * The fade is one animation held in a static field, which initialize creates and show also creates
 * lazily when it is missing.
 */
package com.telvitia.creativelocker.ui.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.ui.progressbar.ProgressSpinnerView;

/**
 * Last row of a paged list or grid. States:
 * 0 loading (spinner and "loading": the next page is on its way), 1 loaded (no more pages),
 * 2 none (collapsed to nothing).
 *
 * The view itself stays in the list and only its content comes and goes, since a list keeps the
 * room of a footer that is merely hidden.
 */
public class AdapterFooterView extends FrameLayout {

	/**
	 * These are private, so callers pass the numbers 0 to 2 themselves.
	 */
	private static final int STATE_LOADING = 0;
	private static final int STATE_LOADED = 1;
	private static final int STATE_NONE = 2;

	/**
	 * Fade-in shared by every footer, so footers turning visible together fade in step.
	 */
	private static Animation sShowAnimation;

	private View mContent;
	private ProgressSpinnerView mSpinner;
	private TextView mMessage;
	private int mState = STATE_NONE;

	public AdapterFooterView(Context context) {
		super(context);
		init();
	}

	public AdapterFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AdapterFooterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Makes a fresh fade-in (200 ms) for the footers that turn visible from now on. A screen calls
	 * it once its footer is in place.
	 */
	public static void initialize() {
		AlphaAnimation fade = new AlphaAnimation(0f, 1f);
		fade.setDuration(200);
		sShowAnimation = fade;
	}

	/**
	 * setState for a footer that may be gone already: a null view is skipped.
	 */
	public static void setState(AdapterFooterView view, int state) {
		if (view != null) {
			view.setState(state);
		}
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.list_footer, this, true);
		mContent = findViewById(R.id.message_container);
		mSpinner = (ProgressSpinnerView) findViewById(R.id.loading_pb);
		mMessage = (TextView) findViewById(R.id.message_tv);
		mSpinner.setBlackLoading();
		// A new footer starts in state 2, so it begins collapsed.
		updateView(false);
	}

	/**
	 * One of the states listed above; any other value collapses the footer as state 2 does.
	 */
	public void setState(int state) {
		// This is read before the change. Going from 2 to 0 fades the content in, while going from
		// 0 to 1 keeps it visible and swaps the text without a fade.
		boolean wasShown = mContent.getVisibility() == View.VISIBLE;
		mState = state;
		updateView(!wasShown);
	}

	private void updateView(boolean fadeIn) {
		switch (mState) {
		case STATE_LOADING:
			mSpinner.setLoading(true);
			mMessage.setText(R.string.loading);
			// Both visible states share the spinner and the message; only the spinner's running
			// flag and the text differ.
			show(fadeIn);
			break;
		case STATE_LOADED:
			mSpinner.setLoading(false);
			mMessage.setText(R.string.has_nomore_data);
			show(fadeIn);
			break;
		default:
			mSpinner.setLoading(false);
			// Any fade in progress is stopped first, so collapsing mid-fade hides the content at
			// once.
			mContent.clearAnimation();
			mContent.setVisibility(View.GONE);
			break;
		}
	}

	private void show(boolean fadeIn) {
		mContent.setVisibility(View.VISIBLE);
		if (fadeIn) {
			// This covers screens that never called initialize.
			if (sShowAnimation == null) {
				initialize();
			}
			mContent.startAnimation(sShowAnimation);
		}
	}
}
