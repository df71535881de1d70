// Stand-in for TPageIndicator (a tab indicator beside the ViewPagerIndicator library), written for this project.
package com.viewpagerindicator;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a {@link ViewPager}, titled with the adapter's page titles. A
 * tap on a tab shows its page; the selected tab's title is highlighted and an underline slides
 * along with the pager as it scrolls. It uses the ViewPagerIndicator default colours and sizes.
 */
public class TPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

	private final Paint underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int underlineHeight;
	private final int selectedColor;
	private final int textColor;
	private final float textSize;
	private final int tabPadding;

	private ViewPager viewPager;
	private int scrollPosition;
	private float scrollOffset;

	private final OnClickListener tabClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (viewPager != null) {
				viewPager.setCurrentItem(indexOfChild(v));
			}
		}
	};

	public TPageIndicator(Context context) {
		this(context, null);
	}

	public TPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		Resources res = getResources();
		selectedColor = res.getColor(R.color.default_title_indicator_footer_color);
		textColor = res.getColor(R.color.default_line_indicator_unselected_color);
		textSize = res.getDimension(R.dimen.default_title_indicator_text_size);
		underlineHeight = res.getDimensionPixelSize(R.dimen.default_title_indicator_footer_indicator_height);
		tabPadding = res.getDimensionPixelSize(R.dimen.default_title_indicator_footer_padding);
		underlinePaint.setStyle(Paint.Style.FILL);
		underlinePaint.setColor(selectedColor);
	}

	/**
	 * Follows the pager: one tab per page of its adapter, which must be set already.
	 */
	public void setViewPager(ViewPager view) {
		if (viewPager == view) {
			return;
		}
		if (viewPager != null) {
			viewPager.setOnPageChangeListener(null);
		}
		PagerAdapter adapter = view.getAdapter();
		if (adapter == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		viewPager = view;
		view.setOnPageChangeListener(this);

		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			CharSequence title = adapter.getPageTitle(i);
			TextView tab = new TextView(getContext());
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setPadding(tabPadding, tabPadding, tabPadding, tabPadding + underlineHeight);
			tab.setFocusable(true);
			tab.setOnClickListener(tabClickListener);
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		scrollPosition = view.getCurrentItem();
		scrollOffset = 0;
		selectTab(scrollPosition);
	}

	private void selectTab(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			boolean selected = i == position;
			tab.setSelected(selected);
			tab.setTextColor(selected ? selectedColor : textColor);
		}
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		scrollPosition = position;
		scrollOffset = positionOffset;
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// The underline follows onPageScrolled alone; the scroll state changes nothing here.
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = getChildAt(scrollPosition);
		if (tab == null) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		View next = getChildAt(scrollPosition + 1);
		if (next != null && scrollOffset > 0) {
			left += (next.getLeft() - left) * scrollOffset;
			right += (next.getRight() - right) * scrollOffset;
		}
		canvas.drawRect(left, getHeight() - underlineHeight, right, getHeight(), underlinePaint);
	}
}
