package com.telvitia.creativelocker.activity.appcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.BaseActivity;
import com.telvitia.creativelocker.activity.appcenter.adapter.AppListAdapter;
import com.telvitia.creativelocker.adapter.ListBaseAdapter;
import com.telvitia.creativelocker.api.model.App;
import com.telvitia.creativelocker.api.robospice.AppListRequest;
import com.telvitia.creativelocker.api.robospice.BaseSpiceService;
import com.telvitia.creativelocker.kit.log.PLog;
import com.telvitia.creativelocker.kit.utils.PDevice;
import com.telvitia.creativelocker.ui.grid.AdapterEmptyView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * App centre: the recommended apps from system/loadAppinfos.do, a page at a time, with pull to
 * refresh; a tap opens AppDetailActivity with the app.
 */
public class AppCenterActivity extends BaseActivity {
	protected static final String TAG = AppCenterActivity.class.getSimpleName();

	/**
	 * One load at a time; every success or failure puts the state back to STATE_NONE.
	 */
	private static final int STATE_NONE = 0;
	private static final int STATE_REFRESHING = 1;
	private static final int STATE_LOADMORE = 2;

	private PullToRefreshListView mListView;
	private AppListAdapter mAdapter;
	private AdapterEmptyView emptyView;

	private SpiceManager spiceManager = new SpiceManager(BaseSpiceService.class);

	private int mState = STATE_NONE;
	private long mTotalSize = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appcenter);

		mListView = (PullToRefreshListView) findViewById(R.id.list);
		emptyView = new AdapterEmptyView(this);
		mListView.setEmptyView(emptyView);

		mAdapter = new AppListAdapter();
		// one hidden cell until the first page arrives, so the empty view stays away meanwhile
		mAdapter.setState(ListBaseAdapter.STATE_EMPTY_ITEM);
		mListView.setAdapter(mAdapter);

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (mState == STATE_NONE) {
					mState = STATE_REFRESHING;
					spiceManager.execute(new AppListRequest(0, PDevice.getPageSize()),
							new AppListRequestListener());
				} else {
					mListView.onRefreshComplete();
				}
			}
		});
		mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// the next page starts after the apps already shown
				if (mState == STATE_NONE && mAdapter.getRealDataSize() < mTotalSize) {
					mState = STATE_LOADMORE;
					spiceManager.execute(new AppListRequest((int) mAdapter.getRealDataSize(),
							PDevice.getPageSize()), new AppListRequestListener());
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int index = position - mListView.getRefreshableView().getHeaderViewsCount();
				// the load-more footer row has no app behind it
				if (index >= 0 && index < mAdapter.getRealDataSize()) {
					Intent intent = new Intent(AppCenterActivity.this, AppDetailActivity.class);
					intent.putExtra("app", (App) mAdapter.getItem(index));
					startActivity(intent);
				}
			}
		});

		// the first page goes through the refresh listener, as a pull does
		mListView.setRefreshing();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!spiceManager.isStarted()) {
			spiceManager.start(this);
		}
	}

	@Override
	protected void onStop() {
		spiceManager.shouldStop();
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Reads {status, total, datas:[app]}; a false status or a missing key is a failure.
	 */
	final class AppListRequestListener implements RequestListener<JSONObject> {

		@Override
		public void onRequestSuccess(JSONObject result) {
			PLog.log(TAG, "load apps success:" + result);
			try {
				if (result == null || !result.getBoolean("status")) {
					onRequestFailure(null);
					return;
				}
				mTotalSize = result.getLong("total");
				JSONArray array = result.getJSONArray("datas");
				ArrayList<App> apps = new ArrayList<App>();
				for (int i = 0; i < array.length(); i++) {
					apps.add(App.make(array.getJSONObject(i)));
				}

				// only a refresh drops the old apps; load-more appends
				if (mState == STATE_REFRESHING) {
					mAdapter.clear();
				}
				mAdapter.addData(apps);
				if (mAdapter.getRealDataSize() == 0) {
					mAdapter.setState(ListBaseAdapter.STATE_EMPTY);
					emptyView.setState(1);
				} else if (mAdapter.getRealDataSize() < mTotalSize) {
					// a "loading" row at the end; reaching it asks for the next page
					mAdapter.setState(ListBaseAdapter.STATE_LOAD_MORE);
				} else {
					mAdapter.setState(ListBaseAdapter.STATE_NORMAL);
				}
				mAdapter.notifyDataSetChanged();
				onFinish();
			} catch (Exception e) {
				e.printStackTrace();
				onRequestFailure(new SpiceException(e));
			}
		}

		@Override
		public void onRequestFailure(SpiceException exception) {
			mAdapter.setState(ListBaseAdapter.STATE_EMPTY);
			emptyView.setState(3);
			mAdapter.notifyDataSetChanged();
			onFinish();
		}

		private void onFinish() {
			mListView.onRefreshComplete();
			mState = STATE_NONE;
		}
	}
}
