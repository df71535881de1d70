/*
 * Applies a weather temperature scale picked from a list dialog.
 */
package com.telvitia.creativelocker.activity.setting;

import android.view.View;
import android.widget.AdapterView;

import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.ui.notify.PinterestDialog;

class SettingsOptionClickListener implements AdapterView.OnItemClickListener {
    final SettingsFragment fragment;
    private final PinterestDialog dialog;
    private final String[] values;
    private final String[] labels;

    SettingsOptionClickListener(SettingsFragment fragment, PinterestDialog dialog, String[] values, String[] labels) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.values = values;
        this.labels = labels;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog may be null; in that case only the save and the label update run.
        if (dialog != null) {
            dialog.dismiss();
        }
        // values and labels are parallel arrays indexed by click position. The value is saved to
        // the application settings, and the label is shown in the fragment.
        Application.setWeatherTempScale(values[position]);
        this.fragment.weatherScaleText.setText(labels[position]);
    }
}
