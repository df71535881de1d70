/*
 * Forwards a tap on a row's download control to the adapter's updateClickListener, passing the
 * position and item captured when the row was bound. The tap is dropped while that listener is
 * null.
 */
package com.telvitia.creativelocker.activity.app.adapter;

import android.view.View;

/**
* @ClassName: DownloadClickListener
* @Title: DownloadClickListener.java
* @Package com.telvitia.creativelocker.activity.app.adapter
* @Description: Listener on the download button click.
*/
class DownloadClickListener implements View.OnClickListener {

  private final int position;
  private final Object item;

  final AppListAdapter adapter;

  DownloadClickListener(AppListAdapter adapter, int position, Object item) {
    this.adapter = adapter;
    this.position = position;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    // The field is read at tap time, so a listener set after the row was bound still applies.
    if (adapter.updateClickListener!=null) {
      adapter.updateClickListener.onItemClick2(v, position, item);
    }
  }
}
