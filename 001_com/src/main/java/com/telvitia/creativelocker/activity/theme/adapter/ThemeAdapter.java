/*
 * Fills each tile of a two-column staggered theme list, keeping the tile's views in a ViewHolder
 * tag. The preview image loads with a spinner shown until the load completes or fails. A corner
 * badge is picked from the theme's mark type. The tile's height is scaled from the theme's own
 * width and height, which keeps the columns staggered.
 */
package com.telvitia.creativelocker.activity.theme.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.adapter.ListBaseAdapter;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.kit.log.PLog;
import com.telvitia.creativelocker.kit.utils.LockUtils;
import com.telvitia.creativelocker.ui.progressbar.ProgressSpinnerView;

public class ThemeAdapter extends ListBaseAdapter {

    @Override
    public View getRealView(int position, View convertView, ViewGroup parent) {
        PLog.log("theme getView position:" + position);
        ViewHolder vh = null;
        // As in the other adapters, a view with no tag is inflated again rather than cast.
        if (convertView == null || convertView.getTag() == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.list_column_view, null);
            vh.thumb = (ImageView) convertView.findViewById(R.id.iv_thumb);
            vh.tip = (ImageView) convertView.findViewById(R.id.iv_tip);
            vh.ps = (ProgressSpinnerView) convertView.findViewById(R.id.ps);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final Theme theme = (Theme) data.get(position);
        // Final copies of the holder's views, so the anonymous loading listener below can capture
        // them.
        final ImageView thumb = vh.thumb;
        final ProgressSpinnerView ps = vh.ps;
        ImageLoader.getInstance().displayImage(theme.getShowUrl(), thumb, options,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // Clears the previous bitmap so a recycled tile shows only the spinner
                        // while the new image loads.
                        thumb.setImageBitmap(null);
                        ps.setVisibility(View.VISIBLE);
                        ps.setLoading(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Success and failure end the spinner in the same way, by hiding it and
                        // stopping its animation.
                        ps.setVisibility(View.GONE);
                        ps.setLoading(false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        ps.setVisibility(View.GONE);
                        ps.setLoading(false);
                    }
                });

        // drawMark returns 0 when there is no badge, and the tip view is then hidden, so a
        // recycled tile that had a badge does not keep it.
        int markIcon = drawMark(theme);
        if (markIcon != 0) {
            vh.tip.setVisibility(View.VISIBLE);
            vh.tip.setImageResource(markIcon);
        } else {
            vh.tip.setVisibility(View.GONE);
        }

        // Column height keeps the theme's aspect ratio
        int screentWidth = LockUtils.getDisplaySize(parent.getContext())[0];
        int colunmWidth = (screentWidth / 2) - 10;
        // For example, on a 1080-pixel screen the column is 1080 / 2 - 10 = 530 wide. A 600 by
        // 1000 theme gives 530 * 1000 / 600 = 883 in integer math, and the tile is laid out 530 by
        // 863 after 20 is subtracted.
        int colunmHeigth = (colunmWidth * theme.getHeight()) / theme.getWidth();

        PLog.log("screenWidth:" + screentWidth + " columnWIdth:" + colunmWidth + " colunmHeight:"
                + colunmHeigth);
        PLA_AbsListView.LayoutParams params = new PLA_AbsListView.LayoutParams(colunmWidth,
                colunmHeigth - 20);
        convertView.setLayoutParams(params);

        return convertView;
    }

    static class ViewHolder {
        ImageView thumb;
        ImageView tip;
        ProgressSpinnerView ps;
    }

    /**
     * Maps the theme's mark type to a badge drawable: 1 hot, 2 new, 3 in use, 4 free, 5 update.
     * The value -1, and any other unlisted value, gives 0, meaning no badge.
     */
    private int drawMark(Theme theme) {
        int markType = theme.getMarkType();
        int markDrawable = 0;
        switch (markType) {
            case -1:
                break;
            case 1:
                markDrawable = R.drawable.icon_hot;
                break;
            case 2:
                markDrawable = R.drawable.icon_new;
                break;
            case 3:
                markDrawable = R.drawable.icon_in_use;
                break;
            case 4:
                markDrawable = R.drawable.icon_free;
                break;
            case 5:
                markDrawable = R.drawable.icon_update;
                break;
        }

        return markDrawable;
    }

}
