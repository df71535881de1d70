package com.telvitia.creativelocker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvitia.creativelocker.R;

/**
 * The action bar's custom view on the newer screens: a left button (back, usually), the title, a
 * right button and a second right button (btn_right_1, hidden until a screen shows it). Taps on
 * the left and right buttons go to the OnMenuItemClickListener.
 */
public class TitleBar extends LinearLayout implements View.OnClickListener {

	public interface OnMenuItemClickListener {
		void onLeftClick(View v);

		void onRightClick(View v);
	}

	private ImageButton left;
	private ImageButton right;
	private ImageButton right1;
	private TextView title;
	private OnMenuItemClickListener listener;

	public TitleBar(Context context) {
		super(context);
		init();
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_title_bar, this, true);
		left = (ImageButton) findViewById(R.id.btn_left);
		right = (ImageButton) findViewById(R.id.btn_right);
		right1 = (ImageButton) findViewById(R.id.btn_right_1);
		title = (TextView) findViewById(R.id.tv_title);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.listener = listener;
	}

	public void setTitle(int resId) {
		title.setText(resId);
	}

	public void setTitle(CharSequence text) {
		title.setText(text);
	}

	/** The left button's picture; 0 hides the button. */
	public void setLeftBackground(int resId) {
		setButton(left, resId);
	}

	/** The right button's picture; 0 hides the button. */
	public void setRightBackground(int resId) {
		setButton(right, resId);
	}

	public void setRight1Background(int resId) {
		right1.setBackgroundResource(resId);
	}

	public void setRight1Visibility(int visibility) {
		right1.setVisibility(visibility);
	}

	public void setRight1Listener(View.OnClickListener listener) {
		right1.setOnClickListener(listener);
	}

	private static void setButton(ImageButton button, int resId) {
		if (resId == 0) {
			button.setVisibility(View.GONE);
		} else {
			button.setBackgroundResource(resId);
			button.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			return;
		}
		if (v == left) {
			listener.onLeftClick(v);
		} else if (v == right) {
			listener.onRightClick(v);
		}
	}
}
