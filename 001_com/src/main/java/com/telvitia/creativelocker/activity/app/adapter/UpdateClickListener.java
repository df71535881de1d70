/*
 * Forwards a tap on the progress wheel of an app with an older installed version to the adapter's
 * updateClickListener. Download taps reach the same handler. The tap is ignored while that
 * listener is null.
 */
package com.telvitia.creativelocker.activity.app.adapter;

import android.view.View;

/**
* @ClassName: UpdateClickListener
* @Title: UpdateClickListener.java
* @Package com.telvitia.creativelocker.activity.app.adapter
* @Description: Listener on the update button click.
*/
class UpdateClickListener implements View.OnClickListener {
  private final int position;
  private final Object item;

  final AppListAdapter adapter;

  UpdateClickListener(AppListAdapter adapter, int position, Object item) {
    this.adapter = adapter;
    this.position = position;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    // The field is read when the tap happens.
    if (adapter.updateClickListener!=null) {
      adapter.updateClickListener.onItemClick2(v, position, item);
    }
  }

}
