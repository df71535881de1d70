/*
 * Opens a DailyNewsDialog for the tapped news item, looked up by its list position through
 * getNewsItem. The dialog also receives the activity's socialService and has the activity set as
 * its owner before it is shown.
 */
package com.telvitia.creativelocker.keyguard;

import android.view.View;
import android.widget.AdapterView;

import com.telvitia.creativelocker.api.model.Article;
import com.telvitia.creativelocker.dialog.DailyNewsDialog;

class DailyNewsItemClickListener implements AdapterView.OnItemClickListener {

    final KeyguardActivity2 activity;

    DailyNewsItemClickListener(KeyguardActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
        Article news = activity.dailyNewsAdapter.getNewsItem(position);
        DailyNewsDialog dialog = new DailyNewsDialog(activity, news, activity.socialService);
        dialog.setOwnerActivity(activity);
        dialog.show();

    }
}
