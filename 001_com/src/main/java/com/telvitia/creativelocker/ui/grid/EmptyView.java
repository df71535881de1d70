package com.telvitia.creativelocker.ui.grid;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.ui.progressbar.ProgressSpinnerView;

/**
 * What the newer screens show in place of their content (a list's empty view, or a layer over a
 * page or a form). States: 0 failed or a prompt (icon, message, tip), 2 empty (icon, message,
 * tip), 3 done (hidden: the content is there), 4 loading (a spinner). setState puts in the
 * state's own texts; setIcon, setMessage and setTip called after it change them. The view's own
 * click listener (a retry, say) hears taps in the failed and empty states only.
 * (The older screens use AdapterEmptyView, whose states are numbered otherwise.)
 */
public class EmptyView extends FrameLayout {

	public static final int STATE_ERROR = 0;
	public static final int STATE_EMPTY = 2;
	public static final int STATE_DONE = 3;
	public static final int STATE_LOADING = 4;

	private ProgressSpinnerView mSpinner;
	private View mWrapper;
	private ImageView mIcon;
	private TextView mMessage;
	private TextView mTip;
	private int mState = STATE_DONE;
	private boolean mWebView;

	public EmptyView(Context context) {
		super(context);
		init();
	}

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.list_empty, this, true);
		mSpinner = (ProgressSpinnerView) findViewById(R.id.loading_pb);
		mWrapper = findViewById(R.id.empty_wrapper);
		mIcon = (ImageView) findViewById(R.id.icon_iv);
		mMessage = (TextView) findViewById(R.id.title_tv);
		mTip = (TextView) findViewById(R.id.message_tv);
		// this view words the failure itself (setTip); the layout's fixed network note stays out
		findViewById(R.id.no_internet).setVisibility(View.GONE);
		findViewById(R.id.action_bt).setVisibility(View.GONE);
		setState(STATE_DONE);
	}

	public int getState() {
		return mState;
	}

	public void setState(int state) {
		mState = state;
		switch (state) {
		case STATE_ERROR:
			showMessage(R.string.no_internet_title, R.string.no_internet);
			break;
		case STATE_EMPTY:
			showMessage(R.string.empty_title, R.string.empty_message);
			break;
		case STATE_LOADING:
			mSpinner.setVisibility(View.VISIBLE);
			mSpinner.setLoading(true);
			mWrapper.setVisibility(View.GONE);
			setVisibility(View.VISIBLE);
			break;
		default:
			mSpinner.setLoading(false);
			mSpinner.setVisibility(View.GONE);
			mWrapper.setVisibility(View.GONE);
			setVisibility(View.GONE);
			break;
		}
		updateClickable();
	}

	private void showMessage(int message, int tip) {
		mSpinner.setLoading(false);
		mSpinner.setVisibility(View.GONE);
		setIcon(0);
		setMessage(message);
		mTip.setText(tip);
		mTip.setVisibility(View.VISIBLE);
		mWrapper.setVisibility(View.VISIBLE);
		setVisibility(View.VISIBLE);
	}

	/**
	 * The picture above the message; 0 hides it.
	 */
	public void setIcon(int resId) {
		if (resId == 0) {
			mIcon.setImageDrawable(null);
			mIcon.setVisibility(View.GONE);
		} else {
			mIcon.setImageResource(resId);
			mIcon.setVisibility(View.VISIBLE);
		}
	}

	public void setMessage(int resId) {
		mMessage.setText(resId);
	}

	public void setMessage(String message) {
		mMessage.setText(message);
	}

	/**
	 * The line under the message (why it failed, what to do); null or empty hides it.
	 */
	public void setTip(String tip) {
		mTip.setText(tip);
		mTip.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
	}

	/**
	 * True when the view lies over a web page instead of being a list's empty view: then only
	 * the failed state takes taps (to load the page again), not the empty one.
	 */
	public void setWebView(boolean webView) {
		mWebView = webView;
		updateClickable();
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		super.setOnClickListener(listener);
		updateClickable();
	}

	private void updateClickable() {
		boolean takesTaps = mState == STATE_ERROR || (mState == STATE_EMPTY && !mWebView);
		setClickable(takesTaps && hasOnClickListeners());
	}
}
