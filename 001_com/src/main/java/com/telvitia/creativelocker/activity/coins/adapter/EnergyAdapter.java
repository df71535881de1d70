/*
 * Lists energy packs as rows built from Energy items, with a footer row at the index equal to the
 * data size and the same state-based row count as the goods adapter. Each data row has a fixed
 * icon and title, shows the strength value and coin cost, hides the rating and restyles the flip
 * price view with energy images and colour. Clicks go through EnergyClickListener to an optional
 * item listener.
 */
package com.telvitia.creativelocker.activity.coins.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.coins.view.FlipPriceView;
import com.telvitia.creativelocker.api.model.Energy;
import com.telvitia.creativelocker.base.OnClickListener;
import com.telvitia.creativelocker.kit.adapter.ListBaseAdapter;

public class EnergyAdapter extends ListBaseAdapter {

    public void setItemListener(OnClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * EnergyClickListener reads this when a row is tapped, and taps do nothing while it is null.
     */
    OnClickListener itemListener;

    // one extra row for the footer, a second one in states 1 and 2
    @Override
    public int getCount() {
        // With 3 packs, states 0 and 4 and unknown states give 4 rows, states 1 and 2 give 5, and
        // state 3 gives 1.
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

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // the row right after the data is the footer
        if(position == _data.size()){
            // Inflated fresh with no tag, so a recycled footer never passes for a data cell and is
            // replaced at the check below.
            convertView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_energy_footer_role,null);
        }else{
            // Views without a holder tag, such as former footers, are not reused for data rows.
            if(convertView == null || convertView.getTag() == null){
                convertView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_energy,null);
                holder = new ViewHolder();
                holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.ly_item);
                holder.icon = (ImageView)convertView.findViewById(R.id.iv_icon);
                holder.title = (TextView)convertView.findViewById(R.id.tv_title);
                holder.desc = (TextView)convertView.findViewById(R.id.tv_desc);
                holder.value = (TextView)convertView.findViewById(R.id.tv_value);
                holder.rating = (RatingBar)convertView.findViewById(R.id.iv_star);
                holder.price = (FlipPriceView)convertView.findViewById(R.id.fpv_price);

                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            // The cast assumes the data holds only Energy items.
            Energy energy =(Energy) _data.get(position);
            // The icon and title are the same for every pack; only the strength value and cost
            // come from the item.
            holder.icon.setImageResource(R.drawable.energy);
            holder.title.setText("快速补充体力");
            // A strength of 20 shows as "20体力", and a cost of 10 shows as "10M币" on the next line.
            holder.desc.setText(energy.getStrengthVal()+"体力");
            holder.value.setText(energy.getMbitExpended()+"M币");
            holder.price.setBackText(parent.getContext().getResources().getString(R.string.exchange));
            // Energy rows show no grade, so the rating view is hidden.
            holder.rating.setVisibility(View.GONE);
            // The front image, back outline and back text colour of the price view are set on
            // every bind, which gives energy rows their own look in a reused cell.
            holder.price.setFrontImage(R.drawable.ic_energy_price_clover);
            holder.price.setBackBackground(R.drawable.ic_energy_price_outline);
            holder.price.setBackTextColor(parent.getContext().getResources().getColor(R.color.energy_main_color));
            // A fresh listener on each bind ties a reused row to the pack it currently shows.
            holder.itemLayout.setOnClickListener(new EnergyClickListener(this, position, energy));
        }
        return convertView;
    }
     /**
      * Cached child views of one energy row, kept in the row's tag.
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
