/*
 * Forwards a tap on a coins goods row to the adapter's item listener, passing the view with the
 * position and goods captured at bind time; nothing happens while no listener is set.
 */
package com.telvitia.creativelocker.activity.coins.adapter;

import android.view.View;

import com.telvitia.creativelocker.api.model.Goods;

class CoinsItemClickListener implements View.OnClickListener {
    final CoinsGoodsAdapter owner;
    private final int position;
    private final Goods goods;

    CoinsItemClickListener(CoinsGoodsAdapter coinsGoodsAdapter, int position, Goods goods) {
        owner = coinsGoodsAdapter;
        this.position = position;
        this.goods = goods;
    }

    @Override
    public void onClick(View view) {
        if(owner.itemListener!=null){
            owner.itemListener.onItemClick2(view,position,goods);
        }
    }
}
