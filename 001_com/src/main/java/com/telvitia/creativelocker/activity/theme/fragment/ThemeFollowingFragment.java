/*
 * Shows a paged grid of themes from either local storage or the online API, built on
 * PinGridFragment. Fragment arguments read in onCreateView choose the source, the category and the
 * boutique filter. requestFeed loads from offset 0 and onPrepareRefresh loads from the current
 * item count; both report to the parent's responseHandler, and the resulting JSON is turned into
 * ThemeFeed objects by parseFeed. Tapping an item opens ThemeDetailActivity with the whole loaded
 * list and the tapped index. For local data a receiver for theme change broadcasts stays
 * registered from onCreateView until onDestroy.
 */
package com.telvitia.creativelocker.activity.theme.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.theme.ThemeDetailActivity;
import com.telvitia.creativelocker.api.ApiManager;
import com.telvitia.creativelocker.api.ModelHelper;
import com.telvitia.creativelocker.api.model.Feed;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.api.model.ThemeFeed;
import com.telvitia.creativelocker.fragment.PinGridFragment;
import com.telvitia.creativelocker.kit.log.LogUtil;
import com.telvitia.creativelocker.kit.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ThemeFollowingFragment extends PinGridFragment {

	/**
	 * Becomes true once the delayed feed reset has been posted. It is saved under _firstLoad so
	 * that a recreated fragment does not post the reset again.
	 */
	private boolean firstLoad;
	/**
	 * These defaults apply only when the fragment has no arguments. When arguments are present, a
	 * missing ctg or boutique key reads as 0.
	 */
	private int categoryId = -1;
	private int boutique = 9;
	
	boolean localData;
	/**
	 * Time in milliseconds of the most recent refresh or reload request.
	 */
	long lastRefreshTime;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// layoutResId is a field of the parent class and is assigned before super.onCreate, so it
		// is already set when the parent's creation step runs.
		layoutResId = R.layout.fragment_grid;
		super.onCreate(savedInstanceState);
	}
	
    @Override
	protected final Feed buildFeed(List dataSet, int pageId) {
		return new ThemeFeed(dataSet, pageId);
	}

	@Override
	protected final Feed parseFeed(JSONObject json, String load_type) {
		return new ThemeFeed(json, load_type);
	}

	@Override
	protected final void requestFeed() {
		// Both branches start from offset 0, and the parent's responseHandler receives the result
		// whichever source is used.
		lastRefreshTime = System.currentTimeMillis();
		if (localData){
			LogUtil.log("begin refresh local theme");
			ModelHelper.loadLocalThemes(0, responseHandler);
		}else{
			LogUtil.log("begin refresh theme");
			ApiManager.loadOnlineThemes(0, DeviceUtils.getLanguage(), categoryId, boutique, responseHandler);
		}
	}

	@Override
	protected final void onPageSelected(Long pageId) {
		FragmentActivity activity = getActivity();
		Intent intent = new Intent(activity, ThemeDetailActivity.class);
		// Type 1 marks local themes and type 3 online themes for ThemeDetailActivity.
		int type ;
		if (localData){
			type = 1;
		}else{
			type = 3;
		}
		intent.putExtra("type", type);
		List<Theme> themes = adapter.getFeed().getItems();
		int pos = 0;
		// The loop does not break, so the index of the last theme with a matching id is used. If
		// no id matches, the detail screen opens at position 0.
		for(int i = 0; i < themes.size(); i++){
			if (themes.get(i).getId().intValue() == pageId.longValue())
				pos = i;
		}
		intent.putExtra("position", pos);
		intent.putParcelableArrayListExtra("themes", (ArrayList<Theme>)themes);
		startActivity(intent);
	}

	@Override
	protected final void onPrepareRefresh() {
		if (localData){
			LogUtil.log("begin load next local theme");
			// The current item count becomes the next offset: with 20 themes already loaded, the
			// request starts at 20.
			ModelHelper.loadLocalThemes(adapter.getCount(), responseHandler);
		}else{
			LogUtil.log("begin load next theme");
			ApiManager.loadOnlineThemes(adapter.getCount(), DeviceUtils.getLanguage(), categoryId, boutique, responseHandler);
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The listener set here is removed again in onDestroyView.
		setFeedListener(new ThemeFeedListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (savedInstanceState != null)
			firstLoad = savedInstanceState.getBoolean("_firstLoad");
		
		Bundle data = getArguments();
		if (data != null){
			localData = data.getBoolean("localData");
			categoryId = data.getInt("ctg");
			boutique = data.getInt("boutique");
		}
		
		// onCreateView can run more than once in a fragment's lifetime. The null check keeps the
		// receiver registered only once, until onDestroy unregisters it.
		if (receiver == null && localData){
			receiver = new ThemeChangeReceiver(this);
			IntentFilter filter = new IntentFilter("com.telvitia.idealocker.theme.change");
			getActivity().registerReceiver(receiver, filter);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public final void onFeedReset() {
		// Requires an attached activity and an existing scroll view; the reset runs 33 ms later on
		// the scroll view's message queue.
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
		lastRefreshTime = System.currentTimeMillis();
		super.reload();
	}
	
	private ThemeChangeReceiver receiver;
	@Override
	public void onDestroy() {
		// Unregisters through getActivity(), so the fragment must still be attached to its
		// activity when onDestroy runs.
		if (receiver != null){
			getActivity().unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}
}
