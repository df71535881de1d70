/*
 * Checks PluginLoader's static rules using small zip files written to the app's cache directory.
 * preparePlugin copies a jar to a name made of the package, version and MD5 sum, and
 * getPluginJarPath returns that path only while the file's sum still matches the name. loadPlugin
 * works only through a loader registered by addClassLoader. The loaders live in static state, so
 * tearDown removes every loader after each test.
 */
package com.telvitia.creativelocker.plugin.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.telvitia.creativelocker.kit.util.MD5Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The rules the plug-in loader keeps for the jars it runs (the jars of a real plug-in and theme
 * are loaded by 002_s1's tests).
 */
@RunWith(RobolectricTestRunner.class)
public class PluginLoaderTest {

    private static final String PKG = "com.telvitia.creativelocker.plugin.sample";

    @After
    public void tearDown() {
        // Passes a copy of the key set, so the list of names stays fixed while their loaders are
        // removed.
        PluginLoader.removeLoaders(new ArrayList<String>(PluginLoader.getLoaders().keySet()));
    }

    /**
     * Writes a zip holding one content.txt entry with the given text, so different text gives a
     * different MD5 sum; the jar holds no classes.
     */
    private static File jar(String name, String content) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File jar = new File(app.getCacheDir(), name);
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(jar));
        out.putNextEntry(new ZipEntry("content.txt"));
        out.write(content.getBytes("UTF-8"));
        out.closeEntry();
        out.close();
        return jar;
    }

    @Test
    public void aPreparedJarIsKeptUnderItsSumAndFoundOnlyWhileItsContentMatches() throws Exception {
        File v1 = jar("download-1.jar", "first");
        String path = PluginLoader.preparePlugin(PKG, 1, v1.getAbsolutePath());
        assertNotNull(path);
        // The prepared file is named PKG_version.md5.jar, e.g. PKG + "_1." + the sum of v1 +
        // ".jar".
        assertEquals(PKG + "_1." + MD5Util.getJarFileMD5(v1) + ".jar", new File(path).getName());
        assertEquals(path, PluginLoader.getPluginJarPath(PKG, 1));
        assertNull(PluginLoader.getPluginJarPath(PKG, 2));

        // a newer version replaces the older one
        String path2 = PluginLoader.preparePlugin(PKG, 2, jar("download-2.jar", "second").getAbsolutePath());
        assertEquals(path2, PluginLoader.getPluginJarPath(PKG, 2));
        // Preparing version 2 deletes version 1's file, and version 1 is no longer found.
        assertFalse(new File(path).exists());
        assertNull(PluginLoader.getPluginJarPath(PKG, 1));

        // a jar changed after it was prepared is not run
        FileOutputStream damage = new FileOutputStream(path2, true);
        damage.write(1);
        damage.close();
        assertNull(PluginLoader.getPluginJarPath(PKG, 2));

        // nothing to prepare from: no path
        assertNull(PluginLoader.preparePlugin(PKG, 3, new File(v1.getParent(), "missing.jar").getAbsolutePath()));
        assertNull(PluginLoader.preparePlugin(PKG, 3, null));
    }

    @Test
    public void aPluginLoadsOnlyThroughAnOpenLoaderOverAJarHoldingItsEntryClass() throws Exception {
        assertNull(PluginLoader.loadPlugin(PKG));
        // A jar path that does not exist is refused and no loader is registered.
        assertFalse(PluginLoader.addClassLoader(PKG, new File("/no/such.jar").getAbsolutePath()));
        assertFalse(PluginLoader.hasLoader(PKG));

        String path = PluginLoader.preparePlugin(PKG, 1, jar("download.jar", "no classes").getAbsolutePath());
        // A real jar with no classes still gets a loader.
        assertTrue(PluginLoader.addClassLoader(PKG, path));
        assertTrue(PluginLoader.hasLoader(PKG));
        try {
            // The jar lacks PKG.Plugin, so loadPlugin must throw ClassNotFoundException.
            PluginLoader.loadPlugin(PKG);
            fail("a jar without " + PKG + ".Plugin loaded");
        } catch (ClassNotFoundException expected) {
            // the keyguard retries on this
        }
        PluginLoader.removeLoader(PKG);
        assertFalse(PluginLoader.hasLoader(PKG));
    }
}
