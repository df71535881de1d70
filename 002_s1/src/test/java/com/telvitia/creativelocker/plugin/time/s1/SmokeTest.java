package com.telvitia.creativelocker.plugin.time.s1;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.telvitia.creativelocker.plugin.loader.LoaderApplication;
import com.telvitia.creativelocker.plugin.loader.PluginLoader;
import com.telvitia.creativelocker.pluginsdk.IPlugin;
import com.telvitia.creativelocker.pluginsdk.PluginView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    static final String PKG = "com.telvitia.creativelocker.plugin.time.s1";
    @Test
    public void loads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String path = PluginLoader.preparePlugin(PKG, 1, System.getProperty("plugins.dir") + "/" + PKG + "_1.jar");
        assertNotNull(path);
        assertEquals(path, PluginLoader.getPluginJarPath(PKG, 1));
        assertTrue(PluginLoader.addClassLoader(PKG, path));
        IPlugin plugin = PluginLoader.loadPlugin(PKG);
        System.out.println("plugin " + plugin + " loader " + plugin.getClass().getClassLoader());
        plugin.setContext(new LoaderApplication(PKG, app));
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        PluginView v = (PluginView) plugin.getPluginView(plugin.getContext(), a.getResources());
        v.onResume();
        TextView date = (TextView) v.findViewById(v.getResources().getIdentifier("tv_date", "id", PKG));
        System.out.println("DATE " + date.getText());
        assertTrue(date.getText().length() > 0);
    }
}
