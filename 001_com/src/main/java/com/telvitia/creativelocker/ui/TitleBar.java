/*
 * Builds a bar of three image buttons and a title from one inflated layout, and routes their taps.
 * The constructor wires the left and right buttons to the bar itself, and its onClick passes them
 * to a single listener that can be replaced. Callers wire the second right button directly through
 * setRight1Listener. The left and right buttons share one rule, where resource 0 hides the button;
 * the second right button has separate setters for its picture and its visibility.
 */
package com.telvitia.creativelocker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvitia.creativelocker.R;

/**
 * The title bar the screens put into their action bar (see TitleBarHelper): a left button (back),
 * the title, a right button and a second right button (btn_right_1) for a screen's own action.
 * The left and right buttons report to the OnMenuItemClickListener; the second right button to its
 * own click listener.
 */
public class TitleBar extends RelativeLayout implements View.OnClickListener {

	public interface OnMenuItemClickListener {
		void onLeftClick(View v);

		void onRightClick(View v);
	}

	private final Button leftButton;
	private final TextView titleView;
	private final ImageButton rightButton;
	private final ImageButton right1Button;
	private OnMenuItemClickListener listener;

	public TitleBar(Context context) {
		this(context, null);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaching to this view makes the layout's views its children, so the findViewById calls
		// below find them right away.
		LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
		setBackgroundResource(R.drawable.index_title);
		leftButton = (Button) findViewById(R.id.btn_left);
		titleView = (TextView) findViewById(R.id.tv_title);
		rightButton = (ImageButton) findViewById(R.id.btn_right);
		right1Button = (ImageButton) findViewById(R.id.btn_right_1);
		leftButton.setOnClickListener(this);
		// btn_right_1 gets no listener here, so its taps never reach onClick; only
		// setRight1Listener wires it.
		rightButton.setOnClickListener(this);
	}

	/** The listener of the left and right buttons; null stops reporting them. */
	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.listener = listener;
	}

	public void setTitle(int resId) {
		titleView.setText(resId);
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public CharSequence getTitle() {
		return titleView.getText();
	}

	/** The left button's picture; 0 hides the button. */
	public void setLeftBackground(int resId) {
		setButton(leftButton, resId);
	}

	/** The right button's picture; 0 hides the button. */
	public void setRightBackground(int resId) {
		setButton(rightButton, resId);
	}

	public void setRight1Background(int resId) {
		// Unlike setButton, this never changes visibility; a resId of 0 only removes the
		// background.
		right1Button.setBackgroundResource(resId);
	}

	public void setRight1Visibility(int visibility) {
		right1Button.setVisibility(visibility);
	}

	public void setRight1Listener(View.OnClickListener l) {
		right1Button.setOnClickListener(l);
	}

	private static void setButton(View button, int resId) {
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
		// The comparison is by identity, so only the two buttons wired in the constructor are
		// forwarded.
		if (v == leftButton) {
			listener.onLeftClick(v);
		} else if (v == rightButton) {
			listener.onRightClick(v);
		}
	}
}
