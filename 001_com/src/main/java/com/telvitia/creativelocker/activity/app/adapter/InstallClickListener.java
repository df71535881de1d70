/*
 * Forwards a tap on the install button of an outdated installed app to the adapter's
 * installClickListener, passing the position and item from bind time. The tap is ignored while
 * that listener is null.
 */
package com.telvitia.creativelocker.activity.app.adapter;

import android.view.View;

/**
 * @ClassName: InstallClickListener
 * @Title: InstallClickListener.java
 * @Package com.telvitia.creativelocker.activity.app.adapter
 * @Description: Listener on the install button click.
 */
class InstallClickListener implements View.OnClickListener {

  private final int position;
  private final Object item;

  final AppListAdapter adapter;

  InstallClickListener(AppListAdapter adapter, int position, Object item) {
    this.adapter = adapter;
    this.position = position;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    // Same target as InstallButtonClickListener, so both install states reach one handler.
    if (adapter.installClickListener!=null) {
      adapter.installClickListener.onItemClick2(v, position, item);
    }
  }
}
