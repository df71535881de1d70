/*
 * Shows local wallpaper albums in a pull-to-refresh grid and lets the user add a new wallpaper
 * from the device gallery. refreshData loads the albums, counts each album's verified wallpapers
 * and hands the ordered list to the adapter. It runs on the first view setup, on a pull gesture,
 * and in onResume when NEED_REFRESH is set. Tapping the last grid position starts a chain of
 * activity results: gallery pick, then the crop screen, then saveCropWallpaper. That last step
 * writes image files into a new folder, stores a Wallpaper record in album -2, optionally applies
 * it, and reloads the grid.
 */
package com.telvitia.creativelocker.activity.wallpaper.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.ActivityHelper;
import com.telvitia.creativelocker.activity.wallpaper.adapter.WallpaperLocalAlbumAdapter;
import com.telvitia.creativelocker.adapter.ListBaseAdapter;
import com.telvitia.creativelocker.api.ModelHelper;
import com.telvitia.creativelocker.api.model.Album;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.base.LockConsts;
import com.telvitia.creativelocker.crop.CropImage;
import com.telvitia.creativelocker.kit.activity.PFragment;
import com.telvitia.creativelocker.kit.log.PLog;
import com.telvitia.creativelocker.kit.tasks.SimpleTask;
import com.telvitia.creativelocker.kit.utils.FileUtils;
import com.telvitia.creativelocker.kit.utils.GraphUtils;
import com.telvitia.creativelocker.kit.utils.LockUtils;
import com.telvitia.creativelocker.kit.utils.SettingUtils;
import com.telvitia.creativelocker.ui.grid.AdapterEmptyView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WallpaperLocalAlbumFragment extends PFragment implements LockConsts {
    protected static final String TAG = WallpaperLocalAlbumFragment.class.getSimpleName();
    /**
     * Static, so it is shared by every instance of this fragment; onResume reloads only when it is
     * true, and refreshData resets it to false before loading.
     */
    public static boolean NEED_REFRESH = false;

    private PullToRefreshGridView mPullRefreshGridView;
    private GridView mGridView;
    private WallpaperLocalAlbumAdapter mAdapter;
    private AdapterEmptyView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_category, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        if (NEED_REFRESH) {
            refreshData();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Request codes told apart in onActivityResult: 998 for the gallery pick, 999 for the crop
     * screen.
     */
    private final static int REQUEST_PICK_PHOTO = 998;
    private final static int REQUEST_CHANGE_BG = 999;

    /**
     * Opens a gallery picker for images; if no app handles ACTION_PICK the exception is only
     * printed and nothing else happens.
     */
    private void doCustomWallpaper() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");
            startActivityForResult(intent, REQUEST_PICK_PHOTO);
        } catch (ActivityNotFoundException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Sends the picked image to CropImage together with a new Wallpaper whose id is the current
     * time in milliseconds, then waits for REQUEST_CHANGE_BG.
     */
    private void cropPhoto(Uri uri) {
        Wallpaper wallpaper = new Wallpaper();
        wallpaper.setId(new Date().getTime());
        Intent intent = new Intent(getActivity(), CropImage.class);
        Bundle extras = new Bundle();
        extras.putString("circleCrop", "true");
        // The crop ratio follows the screen, so on a 1080x1920 display the crop box keeps a
        // 1080:1920 (9:16) shape.
        int w = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int h = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        extras.putInt("aspectX", w);
        extras.putInt("aspectY", h);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("wallpaper", wallpaper);
        intent.putExtras(extras);
        startActivityForResult(intent, REQUEST_CHANGE_BG);
    }

    /**
     * Handles a finished crop, reading the cropped file path, the Wallpaper passed back and the
     * apply flag from the result extras.
     */
    private void saveCropWallpaper(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CHANGE_BG) {
                String fileName = data.getStringExtra("cropFile");
                Wallpaper wallpaper = (Wallpaper) data.getParcelableExtra("wallpaper");
                boolean isApply = data.getBooleanExtra("apply", false);
                try {
                    // Each save gets its own folder named by the current millisecond count, so
                    // repeated crops do not overwrite each other's files.
                    File wallpaperDir = new File(WALLPAPER_FAVORITE_PATH, new Date().getTime() + "/");
                    if (!wallpaperDir.exists()) {
                        wallpaperDir.mkdirs();
                    }
                    File srcImage = new File(fileName);
                    File destImage = new File(wallpaperDir.getAbsolutePath(), "background.j");
                    // background.j is an unscaled copy of the cropped file, and both smaller
                    // images below are derived from this copy.
                    FileUtils.copyFile(srcImage, destImage);

                    File destCrop = new File(wallpaperDir.getAbsoluteFile(), "thumbnail.j");
                    // thumbnail.j and preview.j are produced with identical scaling arguments, so
                    // they hold the same image.
                    Bitmap bitmap = GraphUtils.scaleBitmap(destImage.getAbsolutePath(), 1, -1, 921600);
                    GraphUtils.saveImage(bitmap, destCrop.getAbsolutePath(), 100);

                    File destThumbnail = new File(wallpaperDir.getAbsoluteFile(), "preview.j");
                    Bitmap bitmapThumbnail = GraphUtils.scaleBitmap(destImage.getAbsolutePath(), 1, -1, 921600);
                    GraphUtils.saveImage(bitmapThumbnail, destThumbnail.getAbsolutePath(), 100);

                    // The timestamp id set in cropPhoto is cleared before the record is added.
                    // Width and height come from the scaled bitmap, not from background.j.
                    wallpaper.setId(null);
                    wallpaper.setWidth(bitmap.getWidth());
                    wallpaper.setHeight(bitmap.getHeight());
                    // The stored path ends with a separator, so file names can be appended to it
                    // directly.
                    wallpaper.setFilePath(wallpaperDir.getAbsolutePath() + File.separator);

                    // Puts the record in album -2, so the next refreshData counts it there.
                    wallpaper.setAlbumId(-2);
                    // 添加
                    ModelHelper.addWallpaper(wallpaper);
                    // When applying, the copied background.j becomes the current wallpaper and the
                    // wallpaper model is set to 2. Otherwise only a crop-success toast is shown.
                    if (isApply) {
                        // 设置成壁纸
                        SettingUtils.setCurWallpaper(destImage.getAbsolutePath());
                        if (SettingUtils.getRandomWallpaperType().equals("0")) {
                            Application.showToastShort(R.string.toast_apply_success);
                        } else {
                            Application.showToastShort(R.string.toast_apply_success);
                        }
                        SettingUtils.setCurrentWallpaperModel(2);
                    } else {
                        Application.showToastShort(R.string.toast_cut_success);
                    }
                    refreshData();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled pick or crop, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_PHOTO:
                    // A pick result without data or without a URI is dropped silently.
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            cropPhoto(uri);
                        }
                    }
                    break;
                case REQUEST_CHANGE_BG:
                    saveCropWallpaper(requestCode, resultCode, data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the grid. The adapter starts in STATE_EMPTY_ITEM, so it reports one hidden cell until
     * the first load switches it to STATE_NORMAL.
     */
    private void initViews(View view) {
        emptyView = new AdapterEmptyView(getActivity());
        emptyView.setState(2);
        mPullRefreshGridView = (PullToRefreshGridView) view
                .findViewById(R.id.pullrefresh_gridview);
        mPullRefreshGridView.setEmptyView(emptyView);
        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                refreshData();
            }
        });
        mGridView = mPullRefreshGridView.getRefreshableView();
        // A fully transparent selector removes the pressed highlight on grid cells.
        mGridView.setSelector(new ColorDrawable(0));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // The last position opens the gallery picker; any other position opens the detail
                // screen with that album passed as the "album" extra.
                if (position == mAdapter.getCount() - 1) {
                    doCustomWallpaper();
                } else {
                    Intent intent = ActivityHelper.getWallpaperLocalDetailIntent(getActivity());
                    intent.putExtra("album", (Album) mAdapter.getItem(position));
                    startActivity(intent);
                }
            }
        });
        mAdapter = new WallpaperLocalAlbumAdapter();
        mAdapter.setState(ListBaseAdapter.STATE_EMPTY_ITEM);
        mGridView.setAdapter(mAdapter);
        refreshData();
    }

    /**
     * Splits the work between run, which builds the album list, and onFinish, which gives the list
     * to the adapter and ends the pull-to-refresh animation.
     */
    private void refreshData() {
        NEED_REFRESH = false;
        SimpleTask.execute(new SimpleTask.Task() {
            // Fields of the task, so the list built in run is still there when onFinish reads it.
            private List<Album> tmps;
            private ArrayList<Album> albums = new ArrayList<Album>();

            @Override
            public void run() {
                tmps = ModelHelper.selectAllAlbum();
                if (tmps != null) {
                    for (int i = 0; i < tmps.size(); i++) {
                        Album album = tmps.get(i);
                        // An album's count is the number of its wallpapers whose file path passes
                        // LockUtils.verifyWallpaper. Its cover URL comes from the first such
                        // wallpaper with a non-empty thumbnail path.
                        List<Wallpaper> wallpapers = ModelHelper.selectWallpaperByAlbum(album.getId());
                        int count = 0;
                        boolean isSetThumbnailUrl = false;
                        PLog.log(TAG, "size:" + wallpapers.size());
                        for (int j = 0; j < wallpapers.size(); j++) {
                            Wallpaper wallpaper = wallpapers.get(j);
                            if (LockUtils.verifyWallpaper(wallpaper.getFilePath())) {
                                count++;
                                if (!isSetThumbnailUrl) {
                                    if (!TextUtils.isEmpty(wallpaper.getThumbnailPath())) {
                                        album.setUrl("file:///" + wallpaper.getThumbnailPath());
                                        isSetThumbnailUrl = true;
                                    }

                                }
                            }
                        }
                        album.setCount(count);
                        // albums -1 and -2 are always listed first, even when empty
                        if (album.getId() == -1 || album.getId() == -2 || album.getCount() > 0) {
                            // Example: albums arriving as 5 (count 3), -2, -1 give [5], then [-2,
                            // 5] because index 0 is not -1, then [-1, -2, 5]. Other albums with a
                            // count of zero are left out.
                            if (album.getId() == -1) {
                                albums.add(0, album);
                            } else if (album.getId() == -2) {
                                if (albums.size() > 0
                                        && albums.get(0).getId().longValue() == -1) {
                                    albums.add(1, album);
                                } else {
                                    albums.add(0, album);
                                }
                            } else {
                                albums.add(album);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                if (albums != null) {
                    mAdapter.setData(albums);
                    mAdapter.setState(ListBaseAdapter.STATE_NORMAL);
                    mAdapter.notifyDataSetChanged();
                }
                // Called even when the list is empty, so the refresh indicator stops after every
                // load.
                mPullRefreshGridView.onRefreshComplete();
            }
        });
    }

}
