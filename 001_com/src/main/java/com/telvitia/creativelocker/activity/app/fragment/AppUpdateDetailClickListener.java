/*
 * Opens AppDetailActivity for an item clicked in the update list, with the clicked App in the
 * intent under the "app" key. It works like the AppFragment detail listener but starts the
 * activity from AppUpdateFragment.
 */
package com.telvitia.creativelocker.activity.app.fragment;

import android.content.Intent;
import android.view.View;

import com.telvitia.creativelocker.activity.app.AppDetailActivity;
import com.telvitia.creativelocker.api.model.App;
import com.telvitia.creativelocker.base.OnClickListener;

class AppUpdateDetailClickListener implements OnClickListener {
    final AppUpdateFragment appUpdateFragment;

    AppUpdateDetailClickListener(AppUpdateFragment appUpdateFragment) {
        this.appUpdateFragment = appUpdateFragment;
    }

    @Override
    public void onItemClick2(View v, int position, Object obj) {
        App app = (App) obj;
        Intent intent = new Intent(appUpdateFragment.getActivity(), AppDetailActivity.class);
        intent.putExtra("app", app);
        appUpdateFragment.startActivity(intent);
    }
}
