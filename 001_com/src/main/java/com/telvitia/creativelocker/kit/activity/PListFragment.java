/*
 * Fragment whose scrollToTop jumps the pull-to-refresh list to its first row; _listview must be
 * assigned before scrollToTop is called, or the call fails.
 */
package com.telvitia.creativelocker.kit.activity;

import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvitia.creativelocker.ui.action.ScrollControl;

public class PListFragment extends PFragment implements ScrollControl {
	
	   public PullToRefreshListView _listview;
	
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}
		@Override
		public void scrollToTop() {
			_listview.getRefreshableView().setSelection(0);
		}
}
