/*
 * Shows the themes stored on the device in a pull-to-refresh multi-column grid, backed by a cursor
 * loader over EsProvider's themes URI. onCreateView builds the views and starts a load at once,
 * and the `loading` flag is set in reloadData and cleared in onCursorLoaded so that a pull during
 * a load only stops the indicator. The loaded cursor is handed to the adapter, and a tap converts
 * every row of that cursor into Theme objects for the detail screen.
 */
package com.telvitia.creativelocker.activity.theme.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshColumnView;
import com.huewu.pla.lib.MultiColumnListView;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.DialogFactory;
import com.telvitia.creativelocker.activity.theme.adapter.ThemeCursorAdapter;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.content.EsCursorAdapter;
import com.telvitia.creativelocker.content.EsCursorLoader;
import com.telvitia.creativelocker.content.EsProvider;
import com.telvitia.creativelocker.kit.activity.PFragment;
import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.kit.util.ImageUtils;
import com.telvitia.creativelocker.ui.grid.EmptyView;

import java.util.ArrayList;

public class ThemeLocalFragment
		extends PFragment
		implements
			LoaderManager.LoaderCallbacks<Cursor>,
			PullToRefreshBase.OnRefreshListener<MultiColumnListView>,
			PLA_AdapterView.OnItemClickListener {
	private static final String		TAG				= ThemeLocalFragment.class.getSimpleName();
	/**
	 * Must equal the literal 0 that reloadData and onCreateLoader pass, because onCursorLoaded and
	 * onLoaderReset act only on loaders with this id.
	 */
	private static final int		LOADER_ID		= 0;
	/**
	 * True from reloadData until the next onCursorLoaded; onRefresh uses it to ignore pulls while
	 * a query is pending.
	 */
	private boolean					loading;
	private EsCursorAdapter			adapter;
	private EmptyView				emptyView;
	private PullToRefreshColumnView	listView;

	// column order matters: cursorToThemes reads the columns by index
	private static final String[]	PROJECTION		= {
		"_id",
		"theme_id",
		"name",
		"en_name",
		"package_name",
		"create_time",
		"update_time",
		"version_name",
		"version_code",
		"min_client_version_code",
		"is_liked",
		"width",
		"height",
		"thumbnail_url",
		"source_url",
		"thumbnail_path",
		"source_path",
		"download_url",
		"local_path",
		"wallpaper_id",
		"wallpaper_source_url",
		"wallpaper_thumbnail_url",
		"wallpaper_source_path",
		"wallpaper_thumbnail_path",
		"wallpaper_width",
		"wallpaper_height", };

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		onCursorLoaded(loader, cursor);
	}

	@Override
	public void onDestroy() {
		TLog.log(TAG, "onDestroy");
		// getView is still available here because the view is torn down before onDestroy, so its
		// drawables can be released.
		View root = this.getView();
		if (root != null) {
			ImageUtils.unbindDrawables(root);
		}
		// Detaching the listeners before the fields are nulled keeps late callbacks from reaching
		// this fragment.
		listView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener<MultiColumnListView>) null);
		listView.setOnLastItemVisibleListener(null);
		listView.setOnItemClickListener(null);

		// The adapter starts with a null cursor and drops it on loader reset, so both nulls are
		// checked before closing.
		if (adapter != null && adapter.getCursor() != null) {
			adapter.getCursor().close();
		}
		adapter = null;
		listView = null;
		emptyView = null;
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TLog.log(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.fragment_column, container,
				false);

		initViews(view);
		// The first query starts here, so the grid fills without waiting for a pull.
		this.reloadData();
		return view;
	}

	private void initViews(View view) {
		listView = (PullToRefreshColumnView) view.findViewById(R.id.list);
		listView.getRefreshableView().setSelector(R.color.transparent);
		emptyView = new EmptyView(this.getActivity());
		// Starts in the same empty-view state that onCursorLoaded uses for a non-empty result;
		// state 2 is set only after a load returns no rows.
		emptyView.setState(3);
		listView.setEmptyView(emptyView);

		WindowManager wm = (WindowManager) this.getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		int screenWidth = display.getWidth();

		// The adapter starts without data; the cursor arrives later through onCursorLoaded.
		adapter = new ThemeCursorAdapter(getActivity(), null, screenWidth);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(PLA_AdapterView<?> aListView, View view, int position,
			long id) {
		// The item comes from the wrapped list's adapter, so position counts the header row; the
		// detail screen receives position - 1.
		Object object = listView.getRefreshableView().getAdapter()
				.getItem(position);
		// Only Cursor items open the detail screen; a null item or any other kind, such as a
		// header, is ignored.
		if (object != null && object instanceof Cursor) {
			Cursor cursor = (Cursor) object;
			// The whole cursor is converted, not just the tapped row, so the detail screen can
			// page through every local theme.
			ArrayList<Theme> themes = this.cursorToThemes(cursor);
			Intent intent = DialogFactory.getThemeDetailIntent(this.getActivity());
			// position without header view
			intent.putExtra("position", position - 1);
			intent.putExtra("local", true);
			intent.putParcelableArrayListExtra("themes", themes);
			startActivity(intent);
		}
	}

	/**
	 * Walks the cursor from the first row to the last, building one Theme per row, then moves the
	 * cursor back to where it was. The adapter shares this cursor, so leaving it moved would shift
	 * what it reads. For example, with the cursor on row 2 of 5 the result holds 5 themes and the
	 * cursor returns to row 2. An empty cursor fails moveToFirst and yields an empty list.
	 */
	private ArrayList<Theme> cursorToThemes(Cursor cursor) {
		ArrayList<Theme> themes = new ArrayList<Theme>();
		int currentPos = cursor.getPosition();
		if (cursor.moveToFirst()) {
			do {
				Theme theme = new Theme();
				theme.setId(cursor.getInt(1));
				theme.setName(cursor.getString(2));
				theme.setNameEn(cursor.getString(3));
				theme.setPackageName(cursor.getString(4));
				theme.setCreateTime(cursor.getLong(5));
				theme.setMatchVersion(cursor.getInt(9));
				theme.setZipFileUrl(cursor.getString(17));
				theme.setSignature(cursor.getString(18));
				theme.setDescription(cursor.getString(13));
				theme.setCoverUrl(cursor.getString(15));
				theme.setPreviewPicUrl(cursor.getString(14));
				theme.setIconUrl(cursor.getString(16));
				theme.setPreviewWidth(cursor.getInt(11));
				theme.setPreviewHeight(cursor.getInt(12));
				themes.add(theme);
			} while (cursor.moveToNext());
		}

		cursor.moveToPosition(currentPos);
		return themes;
	}

	@Override
	public void onRefresh(PullToRefreshBase<MultiColumnListView> refreshView) {
		TLog.log(TAG, "request to onRefresh local theme");
		// A pull during a pending load starts no second query; it only ends the indicator so it
		// does not spin.
		if (!loading) {
			reloadData();
		}
		else {
			listView.onRefreshComplete();
		}
	}

	/**
	 * Sets `loading` before the query starts. destroyLoader comes first because initLoader would
	 * otherwise reuse an existing loader with this id and redeliver its old result instead of
	 * querying again.
	 */
	protected void reloadData() {
		loading = true;
		LoaderManager manager = this.getLoaderManager();
		manager.destroyLoader(0);
		manager.initLoader(0, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		TLog.log(TAG, "onCreateLoader id:" + id);
		EsCursorLoader cursorLoader = null;
		// Any id other than 0 yields null; only the literal 0 is ever requested.
		switch (id) {
			case 0:
				// There is no selection, arguments or sort order, so every row of the themes table
				// is loaded in provider order.
				cursorLoader = new EsCursorLoader(this.getActivity(),
						EsProvider.getThemesUri(), PROJECTION, null, null, null);
				break;
		}
		return cursorLoader;
	}

	public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
		TLog.log(TAG, "onLoadFinish id:" + loader.getId() + " refreshing:"
				+ listView.isRefreshing());
		// `loading` is cleared only for the theme loader, but the refresh indicator is stopped for
		// any finished loader.
		if (loader.getId() == LOADER_ID) {
			loading = false;
			adapter.changeCursor(cursor);
			if (adapter.isEmpty()) {
				emptyView.setState(2);
			}
			else {
				emptyView.setState(3);
			}
		}
		listView.onRefreshComplete();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// The adapter check matters because onDestroy nulls the adapter before the loader may be
		// reset.
		if (loader.getId() == LOADER_ID && adapter != null) {
			adapter.swapCursor(null);
		}
	}
}
