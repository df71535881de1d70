// Stand-in for the pull-to-refresh wrapper of the huewu PLA multi-column list (beside the PullToRefresh library), written for this project.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import java.lang.reflect.Field;

import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.huewu.pla.lib.MultiColumnListView;

/**
 * Pull-to-refresh around a {@link MultiColumnListView}, built as {@link PullToRefreshListView}:
 * unless ptrListViewExtrasEnabled is false, the list holds a loading header (its first header
 * view, so item positions start at 1) and a loading footer that show the refresh while the list
 * is scrolled.
 */
public class PullToRefreshColumnView extends PullToRefreshAdapterViewBase<MultiColumnListView> {

	private LoadingLayout mHeaderLoadingView;
	private LoadingLayout mFooterLoadingView;

	private FrameLayout mLvFooterLoadingFrame;

	private boolean mListViewExtrasEnabled;

	public PullToRefreshColumnView(Context context) {
		super(context);
	}

	public PullToRefreshColumnView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshColumnView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshColumnView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected void onRefreshing(final boolean doScroll) {
		showRefreshing(doScroll);
		// setRefreshing() (a refresh the code starts, not a pull) calls the refresh listener, as
		// the PullToRefresh release the app was written for does; 2.1.1 only calls it on a pull.
		if (getState() == State.MANUAL_REFRESHING) {
			post(new Runnable() {
				@Override
				public void run() {
					if (getState() == State.MANUAL_REFRESHING) {
						callRefreshListener();
					}
				}
			});
		}
	}

	@SuppressWarnings("unchecked")
	private void callRefreshListener() {
		try {
			Field single = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
			single.setAccessible(true);
			Field both = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			both.setAccessible(true);
			OnRefreshListener<MultiColumnListView> listener = (OnRefreshListener<MultiColumnListView>) single.get(this);
			OnRefreshListener2<MultiColumnListView> listener2 = (OnRefreshListener2<MultiColumnListView>) both.get(this);
			if (listener != null) {
				listener.onRefresh(this);
			} else if (listener2 != null) {
				if (getCurrentMode() == Mode.PULL_FROM_END) {
					listener2.onPullUpToRefresh(this);
				} else {
					listener2.onPullDownToRefresh(this);
				}
			}
		} catch (NoSuchFieldException e) {
			throw new IllegalStateException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private void showRefreshing(final boolean doScroll) {
		// Without the in-list loading views, or with an empty list (where they don't show), the
		// normal header or footer shows the refresh.
		ListAdapter adapter = mRefreshableView.getAdapter();
		if (!mListViewExtrasEnabled || !getShowViewWhileRefreshing() || null == adapter || adapter.isEmpty()) {
			super.onRefreshing(doScroll);
			return;
		}

		super.onRefreshing(false);

		final LoadingLayout origLoadingView, listViewLoadingView, oppositeListViewLoadingView;
		final int selection, scrollToY;

		switch (getCurrentMode()) {
			case MANUAL_REFRESH_ONLY:
			case PULL_FROM_END:
				origLoadingView = getFooterLayout();
				listViewLoadingView = mFooterLoadingView;
				oppositeListViewLoadingView = mHeaderLoadingView;
				selection = mRefreshableView.getCount() - 1;
				scrollToY = getScrollY() - getFooterSize();
				break;
			case PULL_FROM_START:
			default:
				origLoadingView = getHeaderLayout();
				listViewLoadingView = mHeaderLoadingView;
				oppositeListViewLoadingView = mFooterLoadingView;
				selection = 0;
				scrollToY = getScrollY() + getHeaderSize();
				break;
		}

		// The normal loading view hides; the one in the list shows the refresh instead.
		origLoadingView.reset();
		origLoadingView.hideAllViews();
		oppositeListViewLoadingView.setVisibility(View.GONE);
		listViewLoadingView.setVisibility(View.VISIBLE);
		listViewLoadingView.refreshing();

		if (doScroll) {
			disableLoadingLayoutVisibilityChanges();
			// Scrolls so the list's loading view is where the normal one was, then brings the
			// list to it.
			setHeaderScroll(scrollToY);
			mRefreshableView.setSelection(selection);
			smoothScrollTo(0);
		}
	}

	@Override
	protected void onReset() {
		if (!mListViewExtrasEnabled) {
			super.onReset();
			return;
		}

		final LoadingLayout originalLoadingLayout, listViewLoadingLayout;
		final int scrollToHeight, selection;
		final boolean scrollLvToEdge;

		switch (getCurrentMode()) {
			case MANUAL_REFRESH_ONLY:
			case PULL_FROM_END:
				originalLoadingLayout = getFooterLayout();
				listViewLoadingLayout = mFooterLoadingView;
				selection = mRefreshableView.getCount() - 1;
				scrollToHeight = getFooterSize();
				scrollLvToEdge = Math.abs(mRefreshableView.getLastVisiblePosition() - selection) <= 1;
				break;
			case PULL_FROM_START:
			default:
				originalLoadingLayout = getHeaderLayout();
				listViewLoadingLayout = mHeaderLoadingView;
				scrollToHeight = -getHeaderSize();
				selection = 0;
				scrollLvToEdge = Math.abs(mRefreshableView.getFirstVisiblePosition() - selection) <= 1;
				break;
		}

		// When the list's loading view is showing, the normal one takes over again.
		if (listViewLoadingLayout.getVisibility() == View.VISIBLE) {
			originalLoadingLayout.showInvisibleViews();
			listViewLoadingLayout.setVisibility(View.GONE);
			// Keeps the content where it is when the list is at that edge.
			if (scrollLvToEdge && getState() != State.MANUAL_REFRESHING) {
				mRefreshableView.setSelection(selection);
				setHeaderScroll(scrollToHeight);
			}
		}

		super.onReset();
	}

	@Override
	protected LoadingLayoutProxy createLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		LoadingLayoutProxy proxy = super.createLoadingLayoutProxy(includeStart, includeEnd);

		if (mListViewExtrasEnabled) {
			final Mode mode = getMode();

			if (includeStart && mode.showHeaderLoadingLayout()) {
				proxy.addLayout(mHeaderLoadingView);
			}
			if (includeEnd && mode.showFooterLoadingLayout()) {
				proxy.addLayout(mFooterLoadingView);
			}
		}

		return proxy;
	}

	@Override
	protected MultiColumnListView createRefreshableView(Context context, AttributeSet attrs) {
		MultiColumnListView lv = new InternalColumnView(context, attrs);
		// Same id as the list of PullToRefreshListView.
		lv.setId(android.R.id.list);
		return lv;
	}

	@Override
	protected void handleStyledAttributes(TypedArray a) {
		super.handleStyledAttributes(a);

		mListViewExtrasEnabled = a.getBoolean(R.styleable.PullToRefresh_ptrListViewExtrasEnabled, true);

		if (mListViewExtrasEnabled) {
			final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);

			FrameLayout frame = new FrameLayout(getContext());
			mHeaderLoadingView = createLoadingLayout(getContext(), Mode.PULL_FROM_START, a);
			mHeaderLoadingView.setVisibility(View.GONE);
			frame.addView(mHeaderLoadingView, lp);
			mRefreshableView.addHeaderView(frame, null, false);

			mLvFooterLoadingFrame = new FrameLayout(getContext());
			mFooterLoadingView = createLoadingLayout(getContext(), Mode.PULL_FROM_END, a);
			mFooterLoadingView.setVisibility(View.GONE);
			mLvFooterLoadingFrame.addView(mFooterLoadingView, lp);

			// Scrolling while refreshing is on unless the XML says otherwise.
			if (!a.hasValue(R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled)) {
				setScrollingWhileRefreshingEnabled(true);
			}
		}
	}

	protected class InternalColumnView extends MultiColumnListView implements EmptyViewMethodAccessor {

		private boolean mAddedLvFooter = false;

		public InternalColumnView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			// Some list views throw here when they have header or footer views and no items.
			try {
				super.dispatchDraw(canvas);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			// Same guard as dispatchDraw.
			try {
				return super.dispatchTouchEvent(ev);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		public void setAdapter(ListAdapter adapter) {
			// The loading footer goes in at the last moment, so it comes before any footer the
			// caller adds later.
			if (null != mLvFooterLoadingFrame && !mAddedLvFooter) {
				addFooterView(mLvFooterLoadingFrame, null, false);
				mAddedLvFooter = true;
			}

			super.setAdapter(adapter);
		}

		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshColumnView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
				int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
					scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
			// Pulls the refresh view when the list is over-scrolled at an edge.
			OverscrollHelper.overScrollBy(PullToRefreshColumnView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);
			return returnValue;
		}
	}
}
