/*
 * Refreshes EnergyFragment's count text with the stored user's energy total on each user-update
 * broadcast. It skips the update when no user is stored or the text view has not been built yet.
 */
package com.telvitia.creativelocker.activity.coins.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvitia.creativelocker.api.model.User;
import com.telvitia.creativelocker.content.ThemeRepository;

class EnergyUpdateReceiver extends BroadcastReceiver {

    final EnergyFragment fragment;

    @Override
    public void onReceive(Context context, Intent intent) {
        User user = ThemeRepository.loadCurrentUser();
        if (null != user && null != fragment.coinsText) {
            fragment.coinsText.setText(String.valueOf(user.getEnergies()));
        }
    }

    EnergyUpdateReceiver(EnergyFragment fragment) {
        this.fragment = fragment;
    }
}
