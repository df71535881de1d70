/*
 * Shows a paged, pull-to-refresh list of apps from the server and queues a download when a row's
 * download or update control is tapped. A pull restarts at page 1, and reaching the last item
 * requests the next page. loadState lets only one of these requests start at a time. Each request
 * carries a queue tag, so the previous one is cancelled first, and results come back through
 * AppLoadCallback and AppVolleyErrorListener. The download service binding, the download listener
 * and the package-change receiver are set up in onCreateView and initViews and released in
 * onDestroy.
 */
package com.telvitia.creativelocker.activity.app.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.app.adapter.AppListAdapter;
import com.telvitia.creativelocker.api.request.AppListRequest;
import com.telvitia.creativelocker.api.model.App;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.base.OnClickListener;
import com.telvitia.creativelocker.kit.activity.PListFragment;
import com.telvitia.creativelocker.service.AppDownloadTask;
import com.telvitia.creativelocker.service.DownloadListener;
import com.telvitia.creativelocker.service.DownloadService;
import com.telvitia.creativelocker.service.DownloadUtils;
import com.telvitia.creativelocker.ui.grid.EmptyView;

/**
* @ClassName: AppFragment
* @Title: AppFragment.java
* @Package com.telvitia.creativelocker.activity.app.fragment
* @Description: 应用程序列表
*/
public class AppFragment extends PListFragment implements PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView>, OnClickListener{

    protected static final String TAG = AppFragment.class.getSimpleName();
	//状态
	private static final int STATE_IDLE=0;
	private static final int STATE_REFRESHING=1;
	/**
	 * Set while a next-page request runs. onLastItemVisible and onRefresh both refuse to start
	 * another request until loadState is idle again.
	 */
	private static final int STATE_LOADING_MORE=2;
    /**
     * Prefix of the request queue tag. Together with tagSuffix it names the requests that loadData
     * and onDestroy cancel.
     */
    private static final String LIST_TAG_PREFIX = "app_list";

	//刷新控件
	PullToRefreshListView listView;
	//空View，提示“刷新错误”
	EmptyView emptyView;
	//列表适配器
	AppListAdapter adapter;
	
	// 下载服务连接
    private  DownloadUtils.ServiceToken downloadObserver;
	
	// 当前状态
	int loadState = STATE_IDLE;
	
	// 总共条数
	long totalCount = 0;
	//当前页索引
	private int pageIndex = 1;

    /**
     * Appended to the prefix, giving "app_list0" while it stays 0.
     */
    private int tagSuffix = 0;

    long lastUpdateTime = 0;

    /**
     * A message with what 1 sent to this handler redraws the list.
     */
    final Handler refreshHandler = new AppFragmentHandler(this);


    /**
     * Registered in initViews and unregistered in onDestroy.
     */
    private BroadcastReceiver packageReceiver = new PackageChangeReceiver(this);

    private DownloadListener downloadListener = new AppFragmentDownloadListener(this);
    

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_listview, null);
		initViews(view);

        // The returned token is kept so onDestroy can unbind the same connection.
        downloadObserver = DownloadUtils.bindToService(getActivity());
        DownloadService.addListener(downloadListener);
		return view;
	}

	private void initViews(View view) {
		listView = (PullToRefreshListView) view.findViewById(R.id.list);
		listView.getRefreshableView().setSelector(R.color.transparent);
		emptyView = new EmptyView(getActivity());
		listView.setEmptyView(emptyView);
		adapter = new AppListAdapter();
        adapter.setState(0);
		adapter.setRowClickListener(new AppDetailClickListener(this));
		adapter.setInstallClickListener(new AppInstallClickListener(this));
		adapter.setOpenClickListener(new AppOpenClickListener(this));
		// Download and update taps come to onItemClick2 here, which queues the app's download.
		adapter.setUpdateClickListener(this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnLastItemVisibleListener(this);
		// setRefreshing() only shows the spinner, so the first load is started through onRefresh.
		listView.setRefreshing();
		onRefresh(listView);
        // Broadcasts with this action make PackageChangeReceiver redraw the rows, so each row
        // recomputes open, install, update or download.
        IntentFilter packageFilter = new IntentFilter("com.telvitia.crativelocker.intent.action.package_changed");
        getActivity().registerReceiver(packageReceiver, packageFilter);
	}

    /**
     * 显示错误
     */
    final void showError() {
        // A failed load-more gives back its page so the next attempt asks for it again.
        if (pageIndex > 1) {
            pageIndex--;
        }
        adapter.setState(3);
        emptyView.setState(0);
        // Redraws so the adapter shows its new state.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消任务
        Application.getInstance().cancelAll(LIST_TAG_PREFIX+tagSuffix);

        // Removed so the download service stops calling into this fragment after it is destroyed.
        DownloadService.removeListener(downloadListener);
        // 解绑
        DownloadUtils.unbindService(downloadObserver);
        getActivity().unregisterReceiver(packageReceiver);
        packageReceiver =null;
    }

    /**
	 * 滚动到底部
	 */
	@Override
	public void onLastItemVisible() {
		// Loads more only when idle and fewer items are held than the server total. For example,
		// with pageIndex 1 and 20 of 45 items loaded, page 2 is requested.
		if (loadState == STATE_IDLE && adapter.getDataSize() < totalCount) {
			loadState = STATE_LOADING_MORE;
			pageIndex++; 
			loadData();
		} else {
			
			// Closes the loading indicator when no further page is requested.
			listView.onRefreshComplete();
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull during a running load is refused and only closes the indicator, so page results
		// don't interleave.
		if (loadState == STATE_IDLE) {
			loadState = STATE_REFRESHING;
			// A refresh always restarts from the first page.
			pageIndex = 1;
			loadData();
		} else {
			listView.onRefreshComplete();
		}
	}
	
	@Override
	public void onItemClick2(View view, int position, Object item) {
		App app = (App) item;
		// Skips apps whose URL already has a download running, so repeated taps don't queue
		// duplicate tasks.
		if (!DownloadUtils.isDownloading(app.getDownloadUrl())) {
	        DownloadUtils.addTask(new AppDownloadTask(app));
		}
	}

    /**
     * 加载数据
     */
    private void loadData() {
        //取消任务
        Application.getInstance().cancelAll(LIST_TAG_PREFIX+tagSuffix);
        // Cancelling by the same tag just before this keeps at most one list request from this
        // fragment queued.
        AppListRequest req = new AppListRequest(pageIndex, new AppLoadCallback(this), new AppVolleyErrorListener(this));
        Application.getInstance().addToRequestQueue(req, LIST_TAG_PREFIX+tagSuffix);
    }


}
