/*
 * Shows one app's details fetched from the server and lets the user download or uninstall it.
 * onCreate wires the views, binds DownloadService and calls refresh. refresh uses the int state as
 * a guard so only one GetAppDetailRequest is in flight. GetAppDetailListener fills mApp from the
 * first element of the response's datas array, calls updateUI and resets state to 0 on both
 * success and failure. onStart and onStop start and stop the SpiceManager. AppReceiver re-runs
 * refresh when a broadcast names the shown package. The download button opens the uninstall screen
 * or queues the app in DownloadService.
 */
package com.telvitia.creativelocker.activity.appcenter;

import com.telvitia.creativelocker.base.LockConsts;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.BaseActivity;
import com.telvitia.creativelocker.api.model.App;
import com.telvitia.creativelocker.api.robospice.BaseSpiceService;
import com.telvitia.creativelocker.api.robospice.GetAppDetailRequest;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.utils.DateUtil;
import com.telvitia.creativelocker.kit.utils.FileUtils;
import com.telvitia.creativelocker.kit.utils.PDevice;
import com.telvitia.creativelocker.service.DownloadService;
import com.telvitia.creativelocker.ui.grid.AdapterEmptyView;
import com.telvitia.creativelocker.ui.progressbar.ProgressSpinnerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppDetailActivity extends BaseActivity implements View.OnClickListener {

	private ScrollView scContainer;
	private AdapterEmptyView emptyView;
	
	private ImageView ivIcon;
	private TextView tvName;
	private RatingBar rbGrade;
	private Button btnDownload;
	private TextView tvVersionName;
	private TextView tvUpdateDate;
	private TextView tvCategory;
	private TextView tvSize;
	private HorizontalScrollView hsPreview;
	private GridView gyPreview;
	private TextView tvContent;
	
	private App mApp;
	private PreviewAdapter mPreviewAdapter;
	/**
	 * This manager must be started with a Context before execute. It is stopped in onStop, so
	 * requests only run while the activity is started.
	 */
	private SpiceManager spiceMgr = new SpiceManager(BaseSpiceService.class);
	private GetAppDetailRequest getAppDetailRequest;
	private AppReceiver appReceiver;
	
	/**
	 * Only caches the service object. mService stays null until the bind completes, and onClick
	 * ignores download taps made before then.
	 */
	private ServiceConnection conn = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = ((DownloadService.DownloadServiceBinder)service).getService();
		}
	};
	
	private DownloadService mService;
	
	/**
	 * 0-IDLE
	 * 1-GETTING APP DETAIL
	 */
	private int state;
	/**
	 * Icon options fall back to the default app icon when the URL is empty or the load fails. They
	 * decode as RGB_565, which uses half the memory of ARGB_8888.
	 */
	private DisplayImageOptions options;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_detail);
		
		scContainer = (ScrollView) findViewById(R.id.sc_container);
		
		emptyView = (AdapterEmptyView) findViewById(R.id.empty_vw);
		
		ivIcon = (ImageView) findViewById(R.id.iv_app_icon);
		tvName = (TextView) findViewById(R.id.tv_app_name);
		rbGrade = (RatingBar) findViewById(R.id.rb_grade);
		btnDownload = (Button) findViewById(R.id.btn_download);
		btnDownload.setOnClickListener(this);
		tvVersionName = (TextView) findViewById(R.id.tv_version_name);
		tvUpdateDate = (TextView) findViewById(R.id.tv_date);
		tvCategory = (TextView) findViewById(R.id.tv_category);
		tvSize = (TextView) findViewById(R.id.tv_file_size);
		hsPreview = (HorizontalScrollView) findViewById(R.id.frame_parent);
		tvContent = (TextView) findViewById(R.id.tv_content);
		
		gyPreview = (GridView) findViewById(R.id.item_screen_shot_gridview);
		// Opens the full-screen pager at the tapped screenshot. It passes the whole preview list
		// as the "previews" extra and the index as "position", which AttachmentPreviewActivity
		// reads back.
		gyPreview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(AppDetailActivity.this, AttachmentPreviewActivity.class);
				
				intent.putStringArrayListExtra("previews", mApp.getPreivews());
				intent.putExtra("position", position);
				startActivity(intent);
			}
			
		});
		mPreviewAdapter = new PreviewAdapter();
		
		
		options = new DisplayImageOptions.Builder().cacheInMemory()
				.showImageForEmptyUri(R.drawable.ic_default_app_icon)
				.showImageOnFail(R.drawable.ic_default_app_icon).cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		// The service is bound through the application context rather than this activity. The
		// startService call keeps it running after unbind.
		bindService();
		
		// refresh reads mApp.getId() right after this, so an intent without the "app" extra fails
		// there with a NullPointerException.
		mApp = getIntent().getParcelableExtra("app");
		
		refresh();
		
		// Registered once per activity instance and unregistered in onDestroy.
		if (appReceiver == null) {
			appReceiver = new AppReceiver();
			IntentFilter filter = new IntentFilter("com.telvitia.idealocker.new_app_download");
			registerReceiver(appReceiver, filter);
		}
	}
	
	class AppReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			// For any other action, packageName stays null and the equals check below is false, so
			// nothing refreshes.
			String action = intent.getAction();
			String packageName = null;
			if ("com.telvitia.idealocker.new_app_download".equals(action)) {
				App app = intent.getParcelableExtra("app");
				packageName = app.getPackageName();
			}
			
			// Refreshes only for the app on screen. A matching broadcast that arrives while a
			// fetch is running is dropped by refresh's state guard.
			if (mApp != null && mApp.getPackageName().equals(packageName)) {
				refresh();
			}
		}
		
	}

	private void refresh() {
		
		// State 1 means a request is in flight, so a second call returns at once.
		if (state != 0)
			return;
		
		state = 1;
		
		// onCreate runs before onStart, so the manager is not yet started on the first refresh.
		if (!spiceMgr.isStarted()) {
			spiceMgr.start(this);
		}
		// loading
		emptyView.setState(0);
		scContainer.setVisibility(View.GONE);
		
		// Each refresh builds a fresh request object, keyed by the current mApp id.
		getAppDetailRequest = new GetAppDetailRequest(mApp.getId());
		spiceMgr.execute(getAppDetailRequest, new GetAppDetailListener());
		
	}
	
	final class GetAppDetailListener implements RequestListener<JSONObject> {

		@Override
		public void onRequestFailure(SpiceException exception) {
			// Hides the content and puts emptyView in state 3. Setting state back to 0 lets a
			// later refresh retry.
			emptyView.setState(3);
			scContainer.setVisibility(View.GONE);
			state = 0;
		}

		@Override
		public void onRequestSuccess(JSONObject result) {
			
			try {
				// A missing result or a false "status" field takes the failure path.
				// onRequestFailure ignores its argument, so null is passed.
				if (result == null || !result.getBoolean("status")) {
					onRequestFailure(null);
					return;
				}
				
				// Only the first element of "datas" is used. An empty array throws JSONException
				// and lands in the failure path below.
				JSONObject json = result.getJSONArray("datas").getJSONObject(0);
				// Replaces the intent's copy of the app, so later clicks and broadcasts compare
				// against the server's fields.
				mApp = App.make(json);
				updateUI();
				
				
				emptyView.setState(2);
				scContainer.setVisibility(View.VISIBLE);
				
				state = 0;
			} catch (JSONException e) {
				e.printStackTrace();
				onRequestFailure(null);
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_download:
			// If an installed version is at least as new as the offered one, the system uninstall
			// screen opens; otherwise a download is queued. For example, offered versionCode 5
			// with 7 installed gives uninstall, while offered 8 gives download.
			PackageInfo pckInfo = PDevice.getPackageInfo(mApp.getPackageName());
			if (pckInfo != null && mApp.getVersionCode() <= pckInfo.versionCode) {
				Uri uri = Uri.fromParts("package", mApp.getPackageName(), null);
				Intent intentdel = new Intent(Intent.ACTION_DELETE, uri);
				intentdel.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
				startActivity(intentdel);
			} else {
				// Taps made before the binder arrives do nothing, and an app already queued only
				// shows a toast.
				if (mService != null) {
					if (mService.isAppExist(mApp))
						Application.showToastShort(R.string.toast_app_downloading);
					else
						mService.addAppTask(mApp);
				}
			}
			break;

		default:
			break;
		}
	}
	
	private void bindService() {
		
		Intent intent = new Intent(this, DownloadService.class);
		startService(intent);
		getApplicationContext().bindService(intent, conn, Context.BIND_AUTO_CREATE);
	}
	
	private void unBindService() {
		// mService is set only after onServiceConnected has run, so unbinding is skipped when the
		// bind never completed.
		if (mService != null) {
			getApplicationContext().unbindService(conn);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// After onCreate, refresh has already started the manager, so this branch only runs after
		// an onStop.
		if (!spiceMgr.isStarted()) {
			spiceMgr.start(this);
			// A request cut off by onStop never reports back, so issue it again.
			if (state == 1) {
				// Must reset to 0 first, because refresh returns at once while state is not 0.
				state = 0;
				refresh();
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		// Pairs with the restart in onStart.
		spiceMgr.shouldStop();
	}
	
	@Override
	protected void onDestroy() {
		// Cleans up before super.onDestroy, which also runs BaseActivity's comment-dialog removal.
		unBindService();
		
		if (appReceiver != null) {
			unregisterReceiver(appReceiver);
		}
		super.onDestroy();
	}
	
	public void updateUI() {
		
		// The icon path is appended to LockConsts.BASESERVER to form the full URL.
		ImageLoader.getInstance().displayImage(LockConsts.BASESERVER + mApp.getIconUrl(), ivIcon, options);
		tvName.setText(mApp.getName());
		rbGrade.setRating(mApp.getStore());
		tvVersionName.setText(getResources().getString(R.string.label_app_version, mApp.getVersionName()));
		tvUpdateDate.setText(DateUtil.getDateStr(mApp.getUpdateTime(), "yyyy-MM-dd"));
		// Despite the field name, this view shows the install count, bucketed by getFormatCount.
		tvCategory.setText(getResources().getString(R.string.label_app_download_count, getFormatCount(mApp.getInstallAmount())));
		tvSize.setText(FileUtils.fileSize(mApp.getSize()));
		
		if (mApp.getPreivews() != null && mApp.getPreivews().size() > 0) {
			hsPreview.setVisibility(View.VISIBLE);
			mPreviewAdapter.setData(mApp.getPreivews());
			
			int num = mPreviewAdapter.getCount();
			// Width of one row: 112 dp per screenshot plus 5 dp gaps before, between and after
			// them. For example, 3 previews give 3*112 + 4*5 = 356 dp, which is then converted to
			// pixels. With num columns, all previews sit on a single row inside the horizontal
			// scroller.
			int width = num * 112 + (num + 1) * 5;
			width = (int) PDevice.dpToPixel(width);
			int height = (int) PDevice.dpToPixel(204);
			ViewGroup.LayoutParams params = gyPreview.getLayoutParams();
			params.height = height;
			params.width = width;
			gyPreview.setLayoutParams(params);
			
			gyPreview.setNumColumns(num);
			gyPreview.setAdapter(mPreviewAdapter);
		} else {
			hsPreview.setVisibility(View.GONE);
		}
		
		tvContent.setText(mApp.getDesc());
		
		// Uses the same version rule as onClick, so the label matches what a tap will do.
		if (PDevice.isPackageExist(mApp.getPackageName())) {
			if (mApp.getVersionCode() <= PDevice.getPackageInfo(mApp.getPackageName()).versionCode) {
				btnDownload.setText(R.string.free_uninstall);
			} else {
				btnDownload.setText(R.string.free_download);
			}
		} else {
			btnDownload.setText(R.string.free_download);
		}
	}

	/**
	 * Below 10,000 the count is shown exactly, with no separators; above that, the lower bound of
	 * its bucket is shown. For example, 9999 gives "9999", 75,000 gives "50,000+" and 2,500,000
	 * gives "1,000,000+".
	 */
	private String getFormatCount(int count) {
		
		if (count < 10000)
			return String.valueOf(count);
		if (count >= 10000 && count < 50000)
			return "10,000+";
		else if (count < 100000)
			return "50,000+";
		else if (count < 1000000)
			return "100,000+";
		else if (count < 10000000)
			return "1,000,000+";
		else
			return "10,000,000+";
	}
	
	/**
	 * setData swaps the list reference without notifying, so updateUI calls it before setAdapter.
	 */
	class PreviewAdapter extends BaseAdapter {

		List<String> previews = new ArrayList<String>();
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		@Override
		public int getCount() {
			return previews.size();
		}

		public void setData(List<String> preivews) {
			previews = preivews;
		}
		
		@Override
		public Object getItem(int position) {
			return previews.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView but looks up its child views on every call. The load listener
		 * captures this cell's views and toggles the spinner, failure tip and image as the load
		 * starts, completes or fails.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_app_preview, null);
			}
			
			final ImageView itemImage = (ImageView) convertView.findViewById(R.id.item_image);
			final ProgressSpinnerView ps = (ProgressSpinnerView) convertView.findViewById(R.id.ps);
			final ImageView ivTip = (ImageView) convertView.findViewById(R.id.iv_tip);
			
			ImageLoader.getInstance().displayImage(LockConsts.BASESERVER + previews.get(position), itemImage, options, new SimpleImageLoadingListener(){
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					super.onLoadingStarted(imageUri, view);
					ps.setLoading(true);
					ivTip.setVisibility(View.GONE);
				}
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					ps.setLoading(false);
					ivTip.setVisibility(View.GONE);
					itemImage.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					super.onLoadingFailed(imageUri, view, failReason);
					ps.setLoading(false);
					ivTip.setVisibility(View.VISIBLE);
					itemImage.setVisibility(View.INVISIBLE);
				}
			});
			return convertView;
		}
		
	}

}
