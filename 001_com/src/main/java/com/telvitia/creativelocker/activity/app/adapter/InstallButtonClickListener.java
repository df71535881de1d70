/*
 * Forwards a tap on the install button of a not-yet-installed app's row to the adapter's
 * installClickListener, passing the position and item captured at bind time. Nothing happens while
 * that listener is null.
 */
package com.telvitia.creativelocker.activity.app.adapter;

import android.view.View;

/**
* @ClassName: InstallButtonClickListener
* @Title: InstallButtonClickListener.java
* @Package com.telvitia.creativelocker.activity.app.adapter
* @Description: Listener on the install button click.
*/
class InstallButtonClickListener implements View.OnClickListener {

  private final int position;
  private final Object item;

  final AppListAdapter adapter;

  InstallButtonClickListener(AppListAdapter adapter, int position, Object item) {
    this.adapter = adapter;
    this.position = position;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    // The field is read on each tap, not when this object is constructed.
    if (adapter.installClickListener!=null) {
      adapter.installClickListener.onItemClick2(v, position, item);
    }
  }

}
