/*
 * Forwards a tap anywhere on a row to the adapter's rowClickListener, passing the position and
 * item captured at bind time. A null listener leaves the tap unhandled.
 */
package com.telvitia.creativelocker.activity.app.adapter;

import android.view.View;

/**
* @ClassName: RowClickListener
* @Title: RowClickListener.java
* @Package com.telvitia.creativelocker.activity.app.adapter
* @Description: Listener on the row click.
*/
class RowClickListener implements View.OnClickListener {
  private final int position;
  private final Object item;

  final AppListAdapter adapter;

  RowClickListener(AppListAdapter adapter, int position, Object item) {
    this.adapter = adapter;
    this.position = position;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    // The field is checked on every tap.
    if (adapter.rowClickListener!=null) {
      adapter.rowClickListener.onItemClick2(v, position, item);
    }
  }
}
