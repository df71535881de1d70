/*
 * Shows the tools screen with a flashlight tile and a QR code tile. A tap asks ToolPluginHelper to
 * open that plugin, or to fetch and install it when it is missing. A long press starts
 * uninstalling the plugin's package. Pending plugin requests are cancelled when the fragment is
 * destroyed.
 */
package com.telvitia.creativelocker.activity.tool;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.kit.activity.PFragment;
import com.telvitia.creativelocker.kit.util.TDevice;

public class ToolFragment extends PFragment implements View.OnLongClickListener {

    /**
     * Created in onCreateView with the host activity; onDestroy relies on it having been set.
     */
    private ToolPluginHelper pluginHelper;

    @Override
    public void onDestroy() {
        // Drops queued plugin info requests so that their callbacks do not reach a helper whose
        // activity is gone.
        pluginHelper.cancelPluginTasks();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_tool, container, false);
        v.findViewById(R.id.ly_flashlight).setOnClickListener(this);
        v.findViewById(R.id.ly_flashlight).setOnLongClickListener(this);
        v.findViewById(R.id.ly_qrcode).setOnClickListener(this);
        v.findViewById(R.id.ly_qrcode).setOnLongClickListener(this);
        pluginHelper = new ToolPluginHelper(getActivity());
        return v;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ly_flashlight:
                pluginHelper.launchFlashlight();
                break;
            case R.id.ly_qrcode:
                pluginHelper.launchQrcode();
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        super.onClick(v);
        // Returning true consumes the long press, so Android fires no click for it; views other
        // than the two tiles return false.
        boolean handle = true;
        switch (v.getId()) {
            case R.id.ly_flashlight:
                // These package names must match the ones ToolPluginHelper checks for and
                // installs.
                TDevice.uninstallApk(getActivity(), "com.telvitia.creativelocker.inner.plugin.flashlight");
                break;
            case R.id.ly_qrcode:
                TDevice.uninstallApk(getActivity(), "com.telvitia.creativelocker.inner.plugin.qrcode");
                break;
            default:
                handle = false;
                break;
        }
        return handle;
    }

}
