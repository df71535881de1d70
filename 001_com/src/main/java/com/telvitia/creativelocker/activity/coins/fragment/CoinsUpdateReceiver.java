/*
 * Updates CoinsFragment's coin count text when a user-update broadcast arrives, reading the stored
 * user. It does nothing if no user is stored or the header text view has not been built yet.
 */
package com.telvitia.creativelocker.activity.coins.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvitia.creativelocker.api.model.User;
import com.telvitia.creativelocker.content.ThemeRepository;

class CoinsUpdateReceiver extends BroadcastReceiver {

    final CoinsFragment fragment;

    @Override
    public void onReceive(Context context, Intent intent) {
        User user = ThemeRepository.loadCurrentUser();
        if (null != user && null != fragment.coinsText) {
            fragment.coinsText.setText(String.valueOf(user.getCoins()));
        }
    }

    CoinsUpdateReceiver(CoinsFragment fragment) {
        this.fragment = fragment;
    }
}
