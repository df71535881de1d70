/*
 * Switches one inflated layout between a spinner, an empty-message block and a no-connection
 * block, and hides the frame itself when the items are present. setState stores the state and
 * updateView sets every part to match it. The setters for message, subtitle, image and action
 * change the empty block's content at any time without touching the state. One click listener
 * serves both the whole frame and the refresh button.
 */
package com.telvitia.creativelocker.ui.grid;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.ui.progressbar.ProgressSpinnerView;

/**
 * What a list or grid shows in place of its items. States:
 * 0 loading (a spinner), 1 empty (image, message, subtitle and an optional action button),
 * 2 none (hidden: the items are there), 3 failed (a "could not load" note with a refresh button).
 */
public class AdapterEmptyView extends FrameLayout {

	/**
	 * The constants are private, so callers outside this class pass the raw numbers 0 to 3 to
	 * setState.
	 */
	private static final int STATE_LOADING = 0;
	private static final int STATE_EMPTY = 1;
	private static final int STATE_NONE = 2;
	private static final int STATE_ERROR = 3;

	private ProgressSpinnerView mSpinner;
	private View mWrapper;
	private ImageView mImage;
	private TextView mMessage;
	private TextView mSubtitle;
	private Button mAction;
	private View mNoInternet;
	private Button mRefresh;
	/**
	 * Starting at STATE_NONE makes the first updateView in init hide the view until a state is
	 * set.
	 */
	private int mState = STATE_NONE;

	public AdapterEmptyView(Context context) {
		super(context);
		init();
	}

	public AdapterEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AdapterEmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.list_empty, this, true);
		mSpinner = (ProgressSpinnerView) findViewById(R.id.loading_pb);
		mWrapper = findViewById(R.id.empty_wrapper);
		mImage = (ImageView) findViewById(R.id.icon_iv);
		mMessage = (TextView) findViewById(R.id.title_tv);
		mSubtitle = (TextView) findViewById(R.id.message_tv);
		mAction = (Button) findViewById(R.id.action_bt);
		mNoInternet = findViewById(R.id.no_internet);
		mRefresh = (Button) findViewById(R.id.refresh_bt);
		updateView();
	}

	/**
	 * One of STATE_LOADING, STATE_EMPTY, STATE_NONE or STATE_ERROR; any other value hides the
	 * view as state 2 does.
	 */
	public void setState(int state) {
		mState = state;
		updateView();
	}

	private void updateView() {
		switch (mState) {
		case STATE_LOADING:
			// Each case sets the spinner, both blocks and the frame, so moving between any two
			// states leaves nothing from the previous state showing.
			mSpinner.setLoading(true);
			mWrapper.setVisibility(View.GONE);
			mNoInternet.setVisibility(View.GONE);
			setVisibility(View.VISIBLE);
			break;
		case STATE_EMPTY:
			mSpinner.setLoading(false);
			mWrapper.setVisibility(View.VISIBLE);
			mNoInternet.setVisibility(View.GONE);
			setVisibility(View.VISIBLE);
			break;
		case STATE_ERROR:
			mSpinner.setLoading(false);
			mWrapper.setVisibility(View.GONE);
			mNoInternet.setVisibility(View.VISIBLE);
			setVisibility(View.VISIBLE);
			break;
		default:
			mSpinner.setLoading(false);
			mWrapper.setVisibility(View.GONE);
			mNoInternet.setVisibility(View.GONE);
			setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * The button of the empty state: textId labels it and listener hears its taps. A textId of 0
	 * or no listener removes it.
	 */
	public void setAction(int textId, View.OnClickListener listener) {
		if (textId == 0 || listener == null) {
			// The listener is dropped as well as the button hidden, so a hidden button keeps no
			// reference to it.
			mAction.setOnClickListener(null);
			mAction.setVisibility(View.GONE);
		} else {
			mAction.setText(textId);
			mAction.setOnClickListener(listener);
			mAction.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hears taps on the view and on the refresh button of the failed state, to load again.
	 */
	public void setClickListener(View.OnClickListener listener) {
		setOnClickListener(listener);
		mRefresh.setOnClickListener(listener);
		// setOnClickListener with a listener already makes the view clickable, but passing null
		// would leave it clickable. Clickability is therefore set from the listener here, so the
		// frame stops taking taps once the listener is gone.
		setClickable(listener != null);
	}

	/**
	 * The main line of the empty state; null or empty puts back the default text.
	 */
	public void setMessage(String message) {
		if (TextUtils.isEmpty(message)) {
			mMessage.setText(R.string.empty_title);
		} else {
			mMessage.setText(message);
		}
	}

	/**
	 * The second line of the empty state; null or empty hides it.
	 */
	public void setSubtitle(String subtitle) {
		mSubtitle.setText(subtitle);
		mSubtitle.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
	}

	/**
	 * The picture above the empty state's text; 0 hides it.
	 */
	public void setImage(int resId) {
		if (resId == 0) {
			// The old drawable is cleared rather than only hidden, so the view no longer refers to
			// it.
			mImage.setImageDrawable(null);
			mImage.setVisibility(View.GONE);
		} else {
			mImage.setImageResource(resId);
			mImage.setVisibility(View.VISIBLE);
		}
	}

	public void show() {
		// show and hide change only the frame's visibility, not mState, so the next setState
		// decides visibility again.
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
