/*
 * Builds award list rows from Goods items and reuses a row's view holder when the recycled view
 * carries one. Each row shows the goods image through the shared image loader, the brief
 * description, the name, a formatted validity date and a tip badge chosen by processing status.
 */
package com.telvitia.creativelocker.activity.coins.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.Goods;
import com.telvitia.creativelocker.base.OnClickListener;
import com.telvitia.creativelocker.kit.adapter.ListBaseAdapter;
import com.telvitia.creativelocker.kit.util.DateUtil;
import com.telvitia.creativelocker.kit.util.ImageUtils;

public class AwardAdapter extends ListBaseAdapter {
    public void setItemClickListener(OnClickListener itemClickListener) {
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        AwardViewHolder holder = null;
        // A recycled view with no tag is inflated afresh, because the tag is what holds the cached
        // child views.
        if(convertView == null || convertView.getTag() == null){
            convertView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_award, null);
            holder = new AwardViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tip = (ImageView) convertView.findViewById(R.id.iv_tip);

            convertView.setTag(holder);
        }else{
            holder = (AwardViewHolder) convertView.getTag();
        }

        // This assumes the data item at this position is a Goods; any other type fails the cast.
        final Goods goods = (Goods) _data.get(position);
        ImageLoader.getInstance().displayImage(goods.getImageUrl(), holder.icon, ImageUtils.getDefaultOptions());

        holder.title.setText(goods.getBriefDesc());
        holder.desc.setText(goods.getName());

        // The out-of-date value is formatted by DateUtil with a year/month/day hour:minute pattern
        // and substituted into the valid_date format string.
        holder.date.setText(parent.getContext().getResources().getString(R.string.valid_date, DateUtil.getDateStr(goods.getOutOfDate(), "yyyy/MM/dd HH:mm")));


        // status 30 and 20 get a tip badge, any other status none
        if(goods.getProcessStatus()==30||goods.getProcessStatus()==20){
            // Visibility is set here on every bind because a reused row may have been hidden by an
            // earlier item.
            holder.tip.setVisibility(View.VISIBLE);
            // Within the badge case, status 30 picks the exchange icon and status 20 picks the
            // other one.
            if(goods.getProcessStatus()==30){
                holder.tip.setImageResource(R.drawable.ic_tip_exchange) ;
            }else{
                holder.tip.setImageResource(R.drawable.ic_tip_shenqing) ;
            }

        }else{
            // Hiding is explicit so that a recycled row which showed a badge does not keep it.
            holder.tip.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Cached child views of one award row, stored as the row's tag.
     */
    static class AwardViewHolder {
        LinearLayout layout;
        ImageView icon,tip;
        TextView title;
        TextView desc;
        TextView date;
    }
}
