/*
 * Forwards a tap on the open button of an up-to-date installed app to the adapter's
 * openClickListener, passing the position and item captured at bind time. The tap is ignored while
 * that listener is null.
 */
package com.telvitia.creativelocker.activity.app.adapter;

import android.view.View;

/**
* @ClassName: OpenClickListener
* @Title: OpenClickListener.java
* @Package com.telvitia.creativelocker.activity.app.adapter
* @Description: Listener on the open button click.
*/
class OpenClickListener implements View.OnClickListener {

  private final int position;
  private final Object item;

  final AppListAdapter adapter;

  OpenClickListener(AppListAdapter adapter, int position, Object item) {
    this.adapter = adapter;
    this.position = position;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    // The listener is read at tap time.
    if (adapter.openClickListener!=null) {
      adapter.openClickListener.onItemClick2(v, position, item);
    }
  }

}
