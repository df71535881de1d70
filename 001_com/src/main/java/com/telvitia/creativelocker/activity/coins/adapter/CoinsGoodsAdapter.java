/*
 * Lists coin-exchange Goods as rows with an image, names, coin cost, a read-only rating and a flip
 * price view, followed by a footer row at the index equal to the data size. The row count depends
 * on the inherited state: most states add one row to the data, states 1 and 2 add two, and state 3
 * shows a single row. Row clicks go through CoinsItemClickListener to an optional item listener
 * set by setItemListener.
 */
package com.telvitia.creativelocker.activity.coins.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.coins.view.FlipPriceView;
import com.telvitia.creativelocker.api.model.Goods;
import com.telvitia.creativelocker.base.OnClickListener;
import com.telvitia.creativelocker.kit.adapter.ListBaseAdapter;
import com.telvitia.creativelocker.kit.util.ImageUtils;

public class CoinsGoodsAdapter extends ListBaseAdapter {


    // one extra row for the footer, a second one in states 1 and 2
    @Override
    public int getCount() {
        // For 5 goods, state 0, state 4 or any unknown state gives 6, states 1 and 2 give 7, and
        // state 3 gives 1 whatever the data size.
        int result = 0;
        switch (state) {
            case 0:
                result = getDataSize() + 1;
                break;
            case 1:
                result = getDataSize() + 1 + 1;
                break;
            case 2:
                result = getDataSize() + 1 + 1;
                break;
            case 3:
                result = 1;
                break;
            case 4:
                result = getDataSize() + 1;
                break;
            default:
                result = getDataSize() + 1;
                break;
        }
        return result;
    }




    public void setItemListener(OnClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Package-visible so CoinsItemClickListener can read it at click time, so a listener set after
     * binding still takes effect; null means clicks are ignored.
     */
    OnClickListener itemListener;

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // the row right after the data is the footer
        if(position == _data.size()){
            // The footer is inflated anew each time and gets no holder, so its tag stays null and
            // a data row that later receives this view inflates a fresh cell.
            convertView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_coins_footer_role,null);
        }else{
            // A missing tag marks a new view or a former footer, so a new data cell and holder are
            // built.
            if(convertView == null || convertView.getTag() == null){
                convertView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_coints,null);
                holder = new ViewHolder();
                holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.ly_item) ;
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
                holder.value = (TextView) convertView.findViewById(R.id.tv_value);
                holder.rating = (RatingBar) convertView.findViewById(R.id.iv_star);
                holder.price = (FlipPriceView) convertView.findViewById(R.id.fpv_price);

                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            // The cast assumes every data item is a Goods.
            final Goods goods = (Goods) _data.get(position);
            holder.title.setText(goods.getBriefDesc());
            holder.desc.setText(goods.getName());
            // Appends the M-coin unit to the expended amount, so 50 becomes "50M币".
            holder.value.setText(goods.getMbitExpended()+"M币");
            holder.rating.setRating(goods.getGrade());
            holder.price.setBackText(parent.getContext().getResources().getString(R.string.exchange));
            // A new listener on each bind captures this position and goods, so a reused row
            // reports the item it currently shows.
            holder.itemLayout.setOnClickListener(new CoinsItemClickListener(this, position, goods));
            ImageLoader.getInstance().displayImage(goods.getImageUrl(), holder.icon, ImageUtils.getDefaultOptions());
            // Disabled so the stars only display the grade and cannot be changed by touch.
            holder.rating.setEnabled(false);
        }
        return convertView;
    }

    /**
     * Cached child views of one goods row, kept in the row's tag.
     */
    static class ViewHolder{
        LinearLayout itemLayout ;
        ImageView icon;
        TextView title ;
        TextView desc;
        TextView value;
        RatingBar rating;
        FlipPriceView price;
    }
}
