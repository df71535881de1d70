/*
 * Lists apps whose server version is newer than the installed one and lets the user update one app
 * or all of them. A refresh scans installed packages on an AsyncTask and turns their names and
 * version codes into a JSON array. That array is posted through AppUpdatesRequest, and
 * AppUpdateLoadCallback and AppUpdateErrorListener receive the reply. loadState allows one refresh
 * at a time. updateHeader sums the sizes of outdated installed apps to label the update-all
 * button, and updateAllApps installs APKs already downloaded or queues downloads for the rest. The
 * download and package-change listeners are registered in onCreateView and removed in onDestroy.
 */
package com.telvitia.creativelocker.activity.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.app.adapter.AppListAdapter;
import com.telvitia.creativelocker.api.model.App;
import com.telvitia.creativelocker.api.model.InstalledAppInfo;
import com.telvitia.creativelocker.api.request.AppUpdatesRequest;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.base.OnClickListener;
import com.telvitia.creativelocker.kit.activity.PFragment;
import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.kit.util.FileUtils;
import com.telvitia.creativelocker.kit.util.TDevice;
import com.telvitia.creativelocker.service.AppDownloadTask;
import com.telvitia.creativelocker.service.DownloadListener;
import com.telvitia.creativelocker.service.DownloadService;
import com.telvitia.creativelocker.service.DownloadUtils;
import com.telvitia.creativelocker.ui.grid.EmptyView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/*
 * 应用程序更新列表
 */
public class AppUpdateFragment extends PFragment implements PullToRefreshBase.OnRefreshListener<ListView>, OnClickListener{

    //状态
	private static final int STATE_IDLE=0;
	/**
	 * Further pulls are refused while loadState holds this value.
	 */
	private static final int STATE_REFRESHING=1;

    /**
     * Queue tag for update requests; loadUpdatableApps and onDestroy cancel by it.
     */
    private static final String UPDATE_TAG = "TAG_GETUPDATE";

    static final String TAG = AppUpdateFragment.class.getSimpleName();
	//刷新控件
	PullToRefreshListView listView;
	//空View，提示“刷新错误”
	EmptyView emptyView;
	//列表适配器
	AppListAdapter adapter;
	private Button updateAllButton;
	
	// 当前状态
	int loadState = STATE_IDLE;
	
	// 总共条数
	long totalCount = 0;

    /**
     * Any messages still pending on this handler are cleared in onDestroy.
     */
    final Handler refreshHandler = new AppUpdateHandler(this);
    
    private BroadcastReceiver packageReceiver = new AppUpdateReceiver(this);

    private DownloadListener downloadListener = new AppUpdateDownloadListener(this);
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_app_update, container, false);
		initViews(view);

        // Paired with removeListener in onDestroy, so the service stops calling this fragment once
        // it is destroyed.
        DownloadService.addListener(downloadListener);
        IntentFilter packageFilter = new IntentFilter("com.telvitia.crativelocker.intent.action.package_changed");
        // Broadcasts with this action reach AppUpdateReceiver; the receiver is unregistered in
        // onDestroy.
        getActivity().registerReceiver(packageReceiver, packageFilter);
	    return view;
	}

	private void initViews(View view) {
		updateAllButton = (Button) view.findViewById(R.id.btn_update_all);
		// The fragment handles this button itself in onClick.
		updateAllButton.setOnClickListener(this);
		listView = (PullToRefreshListView) view.findViewById(R.id.list);
		listView.getRefreshableView().setSelector(R.color.transparent);
		emptyView = new EmptyView(getActivity());
		listView.setEmptyView(emptyView);
		adapter = new AppListAdapter();
        adapter.setState(0);
		adapter.setRowClickListener(new AppUpdateDetailClickListener(this));
		adapter.setInstallClickListener(new AppUpdateInstallClickListener(this));
		adapter.setOpenClickListener(new AppUpdateOpenClickListener(this));
		// Download and update taps come to onItemClick2, which queues the app's download.
		adapter.setUpdateClickListener(this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setRefreshing();
		// Starts the installed-package scan, so the list begins loading as soon as the views
		// exist.
		onRefresh(listView);
        // Runs before the background scan finishes, so it sees only what the adapter holds at this
        // point.
        updateHeader();
	}

    /**
     * Counts only listed apps that are installed with a lower versionCode. For example, two such
     * apps of 3,145,728 and 1,048,576 bytes give totalSize 4,194,304, which FileUtils.fileSize
     * formats into the button text. With no such app, the button is hidden.
     */
    final void updateHeader() {
        boolean hasApp = false;
        long totalSize = 0;
        List<App> list = adapter.getData();
        for (App app : list) {
            PackageInfo packageInfo = TDevice.getPackageInfo(app.getPackageName());
            // Apps with no PackageInfo are skipped and add nothing to the total.
            if (packageInfo != null &&
                    packageInfo.versionCode < app.getVersionCode()) {
                totalSize+=app.getAppSize();
                hasApp = true;
            }
        }
        if(hasApp){
            updateAllButton.setVisibility(View.VISIBLE);
            updateAllButton.setText(getString(R.string.update_all_app, FileUtils.fileSize(totalSize)));
        }else{
            updateAllButton.setVisibility(View.GONE);
        }
    }

    /**
     * Handles each outdated installed app the way updateHeader counts them. An APK already on disk
     * goes straight to the installer; otherwise a download is queued unless one is already running
     * for that URL. The "updating" tip appears only when at least one new download was queued. A
     * run that only started installers shows the other tip.
     */
    private void updateAllApps() {
        boolean isUpating = false;
        List<App> list = adapter.getData();
        for (App app : list) {
            PackageInfo packageInfo = TDevice.getPackageInfo(app.getPackageName());
            if (packageInfo != null &&
                    packageInfo.versionCode < app.getVersionCode()) {
                File apkFile = new File(AppDownloadTask.getApkPath(app));
                if(apkFile.exists()){
                    TDevice.installAPK(getActivity(),apkFile);
                }else{
                    if (!DownloadUtils.isDownloading(app.getDownloadUrl())) {
                        isUpating = true;
                        DownloadUtils.addTask(new AppDownloadTask(app));
                    }
                }
            }
        }
        if(isUpating){
            Application.showToastShort(R.string.tip_updating);
        }else{
            Application.showToastShort(R.string.tip_no_updaing);
        }
    }

	@Override
	public void onClick(View v) {
		// Only the update-all button is handled; any other id falls to default and does nothing.
		switch (v.getId()) {
		// updateAllBtn
	        case R.id.btn_update_all:
	            updateAllApps();
	            break;
	
	        default:
	            break;
		}
	}

    @Override
    public void onDestroy() {
        //取消任务
        Application.getInstance().cancelAll(UPDATE_TAG);
        // Removed so the download service stops calling into this destroyed fragment.
        DownloadService.removeListener(downloadListener);
        getActivity().unregisterReceiver(packageReceiver);
        // 取消所有消息
        refreshHandler.removeCallbacksAndMessages(null);
        // super.onDestroy runs last, after requests, the listener, the receiver and queued
        // messages have been released.
        super.onDestroy();
    }


    /**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A refresh already in progress makes a new pull just close the indicator.
		if (loadState == STATE_IDLE) {
			loadState = STATE_REFRESHING;
            // The activity is handed to the task, which keeps only a weak reference to it.
            new LoadInstalledAppsTask(getActivity()).execute();
		} else {
			listView.onRefreshComplete();
		}
	}
	
	@Override
	public void onItemClick2(View view, int position, Object item) {
		App app = (App) item;
		// Same rule as the app list: at most one download is queued per URL.
		if (!DownloadUtils.isDownloading(app.getDownloadUrl())) {
	        DownloadUtils.addTask(new AppDownloadTask(app));
		}
	}

    /**
     * Runs collectInstalledPackages off the main thread and onPackagesReady back on it, so the
     * package scan does not block the UI. A null result ends the chain without sending a request.
     */
    class LoadInstalledAppsTask extends AsyncTask<Void, Void, String> {

        /**
         * Weak reference so the task does not keep the activity alive. If the activity is gone,
         * get() returns null and the scan is skipped.
         */
        private WeakReference<Context> contextRef = null;

        public LoadInstalledAppsTask(Context context) {
            this.contextRef = new WeakReference<Context>(context);
        }

        @Override
        protected String doInBackground(Void... voids) {
            return collectInstalledPackages(voids);
        }

        @Override
        protected void onPostExecute(String jsonString) {
            onPackagesReady(jsonString);
        }

        protected String collectInstalledPackages(Void... voids) {
            //获取所有的package信息
            List<InstalledAppInfo> appInfoList = new ArrayList<InstalledAppInfo>();

            Context context = contextRef.get();
            if (context == null) {
                return null;
            }
            PackageManager packageManager = context.getPackageManager();
            // GET_UNINSTALLED_PACKAGES also returns packages that were uninstalled with their data
            // kept, so those are reported too.
            List<PackageInfo> packageInfos = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            InstalledAppInfo appInfo;
            for (PackageInfo packageInfo : packageInfos) {
                // A fresh InstalledAppInfo is made per package, carrying only versionCode and
                // packageName.
                appInfo = new InstalledAppInfo();
                appInfo.setVersionCode(packageInfo.versionCode);
                appInfo.setPackageName(packageInfo.packageName);
                appInfoList.add(appInfo);
            }

            return toJsonArray(appInfoList);
        }

        /**
         * Converts each InstalledAppInfo with fastjson into one element of a JSON array string. A
         * null or empty list gives "[]".
         */
        private String toJsonArray(List<InstalledAppInfo> appInfoList) {
            if(appInfoList!=null && appInfoList.size() > 0){
                JSONArray jsonArray = new JSONArray();
                for(InstalledAppInfo appInfo : appInfoList){
                    jsonArray.add(JSON.toJSON(appInfo));
                }
                return jsonArray.toJSONString();
            }else{
                return "[]";
            }
        }

        /**
         * Runs on the main thread after the scan. A null string means the context was gone, so no
         * update request is sent.
         */
        protected void onPackagesReady(String jsonData) {
            super.onPostExecute(jsonData);
            if (jsonData == null) {
                return;
            }
            loadUpdatableApps(jsonData);
        }

    }


	/**
	 * 加载可以更新的应用程序列表
	 */
	public void loadUpdatableApps(String jsonData) {
        TLog.log(TAG, "请求可更新的APP:" + jsonData);

         //取消任务
        Application.getInstance().cancelAll(UPDATE_TAG);
        // Any earlier update request is cancelled by tag first, so only the latest scan's request
        // stays queued.
        AppUpdatesRequest req = new AppUpdatesRequest(jsonData, new AppUpdateLoadCallback(this), new AppUpdateErrorListener(this));
        //添加请求到请求队列
        Application.getInstance().addToRequestQueue(req,UPDATE_TAG );
	}

	/**
	 * 显示错误
	 */
	final void showError() {
		// Unlike AppFragment, there is no page to roll back here; the adapter and empty view are
		// switched to their error states and redrawn.
		adapter.setState(3);
		emptyView.setState(0);
		adapter.notifyDataSetChanged();
	}

}
