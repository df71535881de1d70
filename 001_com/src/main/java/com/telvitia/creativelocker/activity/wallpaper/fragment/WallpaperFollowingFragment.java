/*
 * Shows a paged wallpaper grid built on PinGridFragment, fed by one of three sources chosen from
 * the fragment arguments. When forAlbum is set it loads an album's wallpapers; otherwise it loads
 * local wallpapers filtered by albumId, or online wallpapers filtered by category and boutique.
 * requestFeed starts at offset 0 and onPrepareRefresh continues from the adapter's item count, and
 * the responses are parsed into WallpaperFeed objects. Tapping an item opens
 * WallpaperDetailActivity with the loaded list, the tapped index and a type code derived from the
 * source.
 */
package com.telvitia.creativelocker.activity.wallpaper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.wallpaper.WallpaperDetailActivity;
import com.telvitia.creativelocker.api.ApiManager;
import com.telvitia.creativelocker.api.ModelHelper;
import com.telvitia.creativelocker.api.model.Feed;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.api.model.WallpaperFeed;
import com.telvitia.creativelocker.base.FeedCallback;
import com.telvitia.creativelocker.fragment.PinGridFragment;
import com.telvitia.creativelocker.kit.log.LogUtil;
import com.telvitia.creativelocker.kit.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WallpaperFollowingFragment extends PinGridFragment implements
		FeedCallback {

	/**
	 * Used only for online loading. These defaults survive only when the fragment has no
	 * arguments.
	 */
	private int categoryId = -1;
	private int boutique = 9;

	private boolean localData;
	/**
	 * Passed to both album and local loading. It is read with getLong, so it is 0 when the key is
	 * absent.
	 */
	private long albumId;
	long lastRefreshTime;
	/**
	 * Takes priority over localData in both loading methods.
	 */
	private boolean forAlbum;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		layoutResId = R.layout.fragment_grid;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final Feed buildFeed(List dataSet, int pageId) {
		return new WallpaperFeed(dataSet, pageId);
	}

	@Override
	protected final Feed parseFeed(JSONObject json, String load_type) {
		return new WallpaperFeed(json, load_type);
	}

	@Override
	protected final void requestFeed() {
		lastRefreshTime = System.currentTimeMillis();
		// Album loading wins over localData, and the offset of 0 restarts the feed from the first
		// item.
		if (forAlbum){
			ApiManager.loadAlbumWallpapers(0, albumId, responseHandler);
		}else{
			if (localData) {
				LogUtil.log("begin refresh local wallpaper");
				ModelHelper.loadLocalWallpapers(0, albumId, responseHandler);
			} else {
				LogUtil.log("begin refresh wallpaper");
				ApiManager.loadOnlineWallpapers(0, DeviceUtils.getLanguage(),
						categoryId, boutique, responseHandler);
			}
		}
	}

	@Override
	protected final void onPageSelected(Long pageId) {
		// 设置浏览数据
		List<Wallpaper> wallpapers = (ArrayList<Wallpaper>) adapter.getFeed().getItems();
		int pos = 0;
		// Stops at the first matching id. If nothing matches, the detail screen opens at index 0.
		for (int i =0; i< wallpapers.size(); i++){
			if (wallpapers.get(i).getId().longValue() == pageId.longValue()){
				pos = i;
				break;
			}
		}
		
		FragmentActivity activity = getActivity();
		Intent intent = new Intent(activity, WallpaperDetailActivity.class);
		intent.putParcelableArrayListExtra("wallpapers", (ArrayList<Wallpaper>)wallpapers);
		intent.putExtra("position", pos);
		// Stays 1 whenever localData is false, including album loading. For local data, albumId -1
		// maps to 2, -2 maps to 3 and any other id maps to 4, so albumId 57 gives type 4.
		int type = 1;
		if(localData){
			// 本地数据按相册 id 区分类型
			if (albumId == -1){
				type = 2;
			}else if (albumId == -2){
				type = 3;
			}else{
				type = 4;
			}
			// albumId is sent only for local data.
			intent.putExtra("albumId", albumId);
		}
		intent.putExtra("type", type);
		startActivity(intent);
	}

	@Override
	protected final void onPrepareRefresh() {
		if (forAlbum){
			// The next offset equals the number of items already loaded, so 30 loaded wallpapers
			// make the next request start at 30. The same source priority as in requestFeed
			// applies.
			ApiManager.loadAlbumWallpapers(adapter.getCount(), albumId, responseHandler);
		}else{
			if (localData){
				LogUtil.log("begin load next local wallpaper");
				ModelHelper.loadLocalWallpapers(adapter.getCount(), albumId, responseHandler);
			}else{
				LogUtil.log("begin load next wallpaper");
				ApiManager.loadOnlineWallpapers(adapter.getCount(), DeviceUtils.getLanguage(), categoryId, boutique, responseHandler);
			}
		}
	}

	private boolean firstLoad;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Restores the one-shot reset flag written in onSaveInstanceState.
		if (savedInstanceState != null) {
			firstLoad = savedInstanceState.getBoolean("_firstLoad");
		}

		Bundle data = getArguments();
		// Arguments are read again on every onCreateView call, before delegating to the parent.
		if (data != null) {
			localData = data.getBoolean("localData");
			categoryId = data.getInt("ctg");
			boutique = data.getInt("boutique");
			forAlbum = data.getBoolean("forAlbum");
			albumId = data.getLong("albumId");
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Paired with setFeedListener(null) in onDestroyView.
		setFeedListener(new WallpaperFeedListener(this));
	}

	@Override
	public final void onFeedReset() {
		// Runs the delayed reset only once per saved state: firstLoad becomes true as soon as the
		// runnable is posted, 33 ms before it runs.
		if (!firstLoad && getActivity() != null && scrollView != null) {
			// 首次加载时延迟执行重置，只执行一次
			scrollView.postDelayed(new ResetFeedRunnable(this), 33);
			firstLoad = true;
		}
	}

	@Override
	public void onDestroyView() {
		setFeedListener(null);
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("_firstLoad", firstLoad);
		super.onSaveInstanceState(outState);
	}

	@Override
	public final void reload() {
		// The timestamp is recorded before the parent's reload runs.
		lastRefreshTime = System.currentTimeMillis();
		super.reload();
	}
}
