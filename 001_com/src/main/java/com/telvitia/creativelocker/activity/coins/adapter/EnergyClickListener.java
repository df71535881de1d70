/*
 * Forwards a tap on an energy row to the adapter's item listener, passing the view with the
 * position and Energy captured at bind time; nothing happens while no listener is set.
 */
package com.telvitia.creativelocker.activity.coins.adapter;

import android.view.View;

import com.telvitia.creativelocker.api.model.Energy;

class EnergyClickListener implements View.OnClickListener {
    final EnergyAdapter owner;
    private final int position;
    private final Energy energy;

    EnergyClickListener(EnergyAdapter energyAdapter, int position, Energy energy) {
        owner = energyAdapter;
        this.position = position;
        this.energy = energy;
    }

    @Override
    public void onClick(View view) {
        if(owner.itemListener!=null){
            owner.itemListener.onItemClick2(view,position,energy);
        }
    }
}
