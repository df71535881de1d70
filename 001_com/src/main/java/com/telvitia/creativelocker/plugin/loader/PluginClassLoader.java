/*
 * Gives one plug-in jar its own class loader that looks in the jar before its parent for every
 * name outside the platform and SDK packages. Plug-in classes are defined here, while shared types
 * come from the parent. PluginLoader creates one per package and calls release when it drops it.
 */
package com.telvitia.creativelocker.plugin.loader;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * The class loader of one plug-in jar. A class the jar holds comes from the jar; the platform, the
 * app and its plug-in SDK come from the app's loader, so a plug-in and the app share one IPlugin,
 * one PluginView, one model class. The jar also carries the plug-in's resources
 * (resources.arsc, res/), which LoaderApplication reads through getJarPath().
 */
public class PluginClassLoader extends URLClassLoader {

	private final String packageName;
	private final String jarPath;

	public PluginClassLoader(String packageName, String jarPath, ClassLoader parent) throws MalformedURLException {
		// The jar path becomes the loader's only URL; a malformed path fails here with
		// MalformedURLException before any field is set.
		super(new URL[] { new File(jarPath).toURI().toURL() }, parent);
		this.packageName = packageName;
		this.jarPath = jarPath;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getJarPath() {
		return jarPath;
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		// Platform and SDK names take the normal parent-first route, so a type such as IPlugin is
		// defined once by the parent and casts between app and plug-in work.
		if (name.startsWith("java.") || name.startsWith("android.")
				|| name.startsWith("com.telvitia.creativelocker.pluginsdk.")) {
			return super.loadClass(name, resolve);
		}
		// Everything else is child-first. The per-name lock keeps two threads from defining the
		// same class twice, and a name the jar lacks falls back to the parent.
		synchronized (getClassLoadingLock(name)) {
			Class<?> c = findLoadedClass(name);
			if (c == null) {
				try {
					c = findClass(name);
				} catch (ClassNotFoundException e) {
					return super.loadClass(name, resolve);
				}
			}
			if (resolve) {
				resolveClass(c);
			}
			return c;
		}
	}

	/** Closes the jar; classes already loaded stay usable. */
	public void release() {
		try {
			close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return "PluginClassLoader[" + packageName + " " + jarPath + "]";
	}
}
