/*
 * Lists locally stored wallpapers in a multi-column pull-to-refresh list. The wallpaper rows are
 * fed through a LoaderManager cursor loader. onCreateView builds the views and starts the loader,
 * and onCursorLoaded gives the cursor to the adapter and sets the empty view. The loading flag
 * prevents a refresh from restarting a load that is still running. Item clicks open a preview of
 * every row, and onItemClick2 applies a wallpaper, subject to a per-wallpaper count limit.
 */
package com.telvitia.creativelocker.activity.wallpaper.fragment;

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
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshColumnView;
import com.huewu.pla.lib.MultiColumnListView;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.DialogFactory;
import com.telvitia.creativelocker.activity.wallpaper.adapter.WallpaperCursorAdapter;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.base.OnClickListener;
import com.telvitia.creativelocker.content.EsCursorLoader;
import com.telvitia.creativelocker.content.EsProvider;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.kit.activity.PFragment;
import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.kit.util.TDevice;
import com.telvitia.creativelocker.service.EsOPTService;
import com.telvitia.creativelocker.ui.grid.EmptyView;

import java.util.ArrayList;

public class WallpaperFragment extends PFragment implements LoaderManager.LoaderCallbacks, PullToRefreshBase.OnRefreshListener<MultiColumnListView>
        , PLA_AdapterView.OnItemClickListener, OnClickListener {
    private static final String TAG = WallpaperFragment.class.getSimpleName();

    private static final int LOADER_ID = 1;

    /**
     * Column order matters: other methods read these by index, so 1 is wallpaper_id and 10 is
     * in_use.
     */
    private static final String[] PROJECTION = new String[]{
            "_id",
            "wallpaper_id",
            "source_url",
            "thumbnail_url",
            "source_path",
            "thumbnail_path",
            "width",
            "height",
            "desc",
            "create_time",
            "in_use",
    };

    private PullToRefreshColumnView listView;
    private EmptyView emptyView;

    private WallpaperCursorAdapter adapter;

    /**
     * Set by startLoading and cleared only when the loader delivers its cursor.
     */
    private boolean loading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_column, container, false);

        initViews(v);

        startLoading();

        return v;
    }

    private void initViews(View v) {
        listView = (PullToRefreshColumnView) v.findViewById(R.id.list);
        listView.getRefreshableView().setSelector(R.color.transparent);
        emptyView = new EmptyView(getActivity());
        // Starts in state 3, the same state used later when the list has rows.
        emptyView.setState(3);

        TextView tipView = new TextView(getActivity());
        tipView.setText(R.string.multi_wallpaper_select_tip);
        int padding = (int) TDevice.dpToPixel(10);
        tipView.setPadding(padding, padding, padding, padding);
        tipView.setTextAppearance(getActivity(), R.style.local_wallpaper_tip);
        listView.getRefreshableView().addHeaderView(tipView);

        listView.setEmptyView(emptyView);

        WindowManager wm = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display dis = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        dis.getMetrics(dm);
        // The adapter gets the full display width from getWidth; the DisplayMetrics filled above
        // are not read.
        int columnWidth = dis.getWidth();

        adapter = new WallpaperCursorAdapter(getActivity(), null, columnWidth);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        // Shows the refresh indicator while the first load runs; onCursorLoaded ends it.
        listView.setRefreshing();
    }

    /**
     * Destroying the loader first means initLoader always creates a new one. Otherwise initLoader
     * would reuse an existing loader and its cached cursor.
     */
    protected void startLoading() {
        loading = true;
        LoaderManager lm = getLoaderManager();
        lm.destroyLoader(LOADER_ID);
        lm.initLoader(LOADER_ID, null, this);
    }

    @Override
    public void onDetach() {
        // Drops the cursor from the adapter before the fragment loses its activity.
        if (adapter != null) {
            adapter.swapCursor(null);
        }

        super.onDetach();
    }

    @Override
    public void onPause(){
        super.onPause();
        // Release and notifyChanged run only while a cursor is attached, so they never act before
        // the first load.
        if(adapter != null && adapter.getCursor() != null){
            adapter.release();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        if(adapter != null && adapter.getCursor() != null){
            adapter.notifyChanged();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        TLog.log(TAG, "onCreateLoader id:" + id);
        EsCursorLoader loader = null;
        switch (id) {
            case LOADER_ID:
                loader = new EsCursorLoader(getActivity(), EsProvider.getWallpapersUri(),
                        PROJECTION, null, null, null);
                break;
        }

        return loader;
    }

    /**
     * Ids other than LOADER_ID are ignored, and loading then stays true.
     */
    public void onCursorLoaded(Loader<Cursor> loader, Cursor c) {
        TLog.log(TAG, "onLoadFinish id:" + loader.getId());
        if (loader.getId() == LOADER_ID) {
            loading = false;
            adapter.changeCursor(c);

            if (adapter.isEmpty()) {
                emptyView.setState(2);
            } else {
                emptyView.setState(3);
            }

            listView.onRefreshComplete();

        }
    }

    /**
     * Detaches the cursor so the adapter stops reading one that the loader is releasing.
     */
    @Override
    public void onLoaderReset(Loader loader) {
        TLog.log(TAG, "onLoaderReset id:" + loader.getId());
        if (loader.getId() == LOADER_ID) {
            if (adapter != null) {
                adapter.swapCursor(null);
            }
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onCursorLoaded(loader, (Cursor) data);
    }

    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
        Intent intent = DialogFactory.createPreviewIntent(getActivity());
        intent.putExtra("wallpapers", buildWallpaperList());
        // The list position counts rows ahead of the first wallpaper, including the tip header.
        // Subtracting 2 maps position 2 to index 0 of the list from buildWallpaperList.
        intent.putExtra("position", position - 2);
        startActivity(intent);
    }

    /**
     * id is used as a cursor row index. The cursor is shared with the adapter, so its position is
     * saved and restored around the read.
     */
    @Override
    public void onItemClick2(View view, int id, Object data) {
        Cursor cursor = adapter.getCursor();
        int oldPos = cursor.getPosition();
        cursor.moveToPosition(id);
        int wallpaperId = cursor.getInt(1);
        // A wallpaper already in use is re-applied with false, which skips the count check.
        if (cursor.getInt(10) == 1) {// 已处于使用状态
            EsOPTService.applyWallpaper(getActivity(), wallpaperId, false);
        } else {
            Wallpaper w = ThemeRepository.loadWallpaperForTheme(Application.getCurrentTheme());
            int wid = w != null ? w.getId().intValue() : -1;
            int count = ThemeRepository.getWallpaperStatus(wid);

            // The limit applies only when the chosen wallpaper differs from the current theme's
            // wallpaper. With a count of 10 or more, for example 10, a toast is shown instead;
            // with 9 the wallpaper is applied.
            if (w == null || w.getId() != wallpaperId) {
                if (10 <= count) {
                    Application.showToast(R.string.tip_wallpaper_apply_count);
                    return;
                }
            }
            EsOPTService.applyWallpaper(getActivity(), wallpaperId, true);
        }

        cursor.moveToPosition(oldPos);
    }

    /**
     * Copies every cursor row into a Wallpaper, mapping columns by PROJECTION index. source_path
     * becomes the preview URL, thumbnail_path becomes the detail URL, and in_use becomes featured.
     * An empty or null cursor gives an empty list. The cursor position is restored afterward, so
     * the adapter is not disturbed.
     */
    private ArrayList<Wallpaper> buildWallpaperList() {
        ArrayList<Wallpaper> wallpapers = new ArrayList<Wallpaper>();
        Cursor cursor = adapter.getCursor();
        if (cursor != null) {
            int curPos = cursor.getPosition();
            if (cursor.moveToFirst()) {
                do {
                    Wallpaper w = new Wallpaper();
                    w.setId(cursor.getInt(1));
                    w.setDownloadUrl(cursor.getString(2));
                    w.setThumbUrl(cursor.getString(3));
                    w.setPreviewUrl(cursor.getString(4));
                    w.setDetailUrl(cursor.getString(5));
                    w.setWidth(cursor.getInt(6));
                    w.setHeight(cursor.getInt(7));
                    w.setDescription(cursor.getString(8));
                    w.setCreateTime(cursor.getLong(9));
                    w.setFeatured(cursor.getInt(10) == 1);
                    wallpapers.add(w);
                } while (cursor.moveToNext());
            }
            cursor.moveToPosition(curPos);
        }
        return wallpapers;
    }

    /**
     * If a load is already running, the pull gesture is closed at once instead of starting a
     * second load.
     */
    @Override
    public void onRefresh(PullToRefreshBase<MultiColumnListView> refreshView) {
        TLog.log(TAG, "request to onRefresh");
        if (!loading) {
            startLoading();
        } else {
            listView.onRefreshComplete();
        }
    }
}
