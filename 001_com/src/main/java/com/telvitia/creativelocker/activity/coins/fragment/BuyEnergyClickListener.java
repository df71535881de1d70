/*
 * Positive-button handler for the energy purchase dialog: closes the dialog and starts the
 * purchase of the Energy it was built with, by id, through EnergyFragment.buyEnergy.
 */
package com.telvitia.creativelocker.activity.coins.fragment;

import android.content.DialogInterface;

import com.telvitia.creativelocker.api.model.Energy;

class BuyEnergyClickListener implements DialogInterface.OnClickListener {

    final EnergyFragment fragment;
    private final Energy energy;

    BuyEnergyClickListener(EnergyFragment fragment, Energy energy) {
        this.fragment = fragment;
        this.energy = energy;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.buyEnergy(energy.getId());
    }
}
