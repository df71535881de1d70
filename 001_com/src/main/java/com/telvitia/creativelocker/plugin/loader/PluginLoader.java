/*
 * Keeps one PluginClassLoader per package name in a static concurrent map and manages the jars
 * they read. The usual order is preparePlugin, or getPluginJarPath for a jar prepared earlier, to
 * get a checked path. Then addClassLoader opens a loader over that path and loadPlugin creates the
 * entry class through it. removeLoader takes the loader out and closes it. All state is the static
 * map, so every caller in the process sees the same loaders.
 */
package com.telvitia.creativelocker.plugin.loader;

import android.content.Context;
import android.text.TextUtils;

import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.kit.util.MD5Util;
import com.telvitia.creativelocker.pluginsdk.IPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads plug-ins (themes and the plug-ins they require) from jars.
 * <p>
 * A plug-in is a jar holding its classes and its compiled resources; its entry class is
 * &lt;package&gt;.Plugin, an IPlugin. Jars ready to run live in the app's private "plugins" folder
 * as &lt;package&gt;_&lt;version&gt;.&lt;md5&gt;.jar, the md5 being that of the jar's content:
 * preparePlugin puts them there (from a download or from the app's assets, "plugins/&lt;package&gt;_&lt;version&gt;.jar"),
 * getPluginJarPath finds them again and checks them. addClassLoader opens one for a package;
 * loadPlugin creates the entry class through it.
 */
public class PluginLoader {

	private static final String TAG = PluginLoader.class.getSimpleName();
	private static final String ASSET_DIR = "plugins";
	private static final String ENTRY_CLASS = ".Plugin";

	/**
	 * A package has at most one loader at a time, and a replaced or removed loader is released.
	 * Lookups need no extra lock.
	 */
	private static final Map<String, PluginClassLoader> loaders = new ConcurrentHashMap<String, PluginClassLoader>();

	public static boolean hasLoader(String packageName) {
		return packageName != null && loaders.containsKey(packageName);
	}

	/**
	 * A new instance of the plug-in's entry class; null when no class loader is open for the
	 * package (addClassLoader first).
	 */
	public static IPlugin loadPlugin(String packageName) throws ClassNotFoundException {
		PluginClassLoader loader = packageName == null ? null : loaders.get(packageName);
		if (loader == null) {
			TLog.log(TAG, "no class loader for " + packageName);
			return null;
		}
		// Goes through the package's own loader, so the entry class, e.g. pkg.Plugin for package
		// pkg, is looked for in the jar first.
		Class<?> entry = loader.loadClass(packageName + ENTRY_CLASS);
		try {
			return (IPlugin) entry.newInstance();
		} catch (Exception e) {
			throw new ClassNotFoundException("can't create " + entry.getName(), e);
		}
	}

	/** The plug-ins the app ships in its assets, keyed &lt;package&gt;_&lt;version&gt;, with their asset paths. */
	public static Map<String, String> getAssetPlugins() {
		Map<String, String> result = new TreeMap<String, String>();
		try {
			String[] names = Application.context().getAssets().list(ASSET_DIR);
			if (names != null) {
				for (String name : names) {
					// Only names of the form name_digits.jar count. For example, "com.a_12.jar"
					// gives key "com.a_12" with path "plugins/com.a_12.jar", while "x_1a.jar" is
					// skipped. The TreeMap keeps the keys sorted.
					if (name.matches(".+_\\d+\\.jar")) {
						result.put(name.substring(0, name.length() - 4), ASSET_DIR + "/" + name);
					}
				}
			}
		} catch (IOException e) {
			TLog.log(TAG, "no asset plug-ins: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Copies a plug-in jar into the run folder and returns its path there; path null takes the jar
	 * from the app's assets. Other versions of the package are removed. Null when the jar can't be
	 * read or written.
	 */
	public static String preparePlugin(String packageName, int versionCode, String path) {
		File dir = getPluginDir();
		// The copy goes to a fixed temporary name first, because the final name needs the md5 of
		// the finished content.
		File temp = new File(dir, packageName + "_" + versionCode + ".tmp");
		InputStream in = null;
		try {
			if (TextUtils.isEmpty(path)) {
				in = Application.context().getAssets().open(ASSET_DIR + "/" + packageName + "_" + versionCode + ".jar");
			} else {
				in = new FileInputStream(path);
			}
			copy(in, temp);
			// A null md5 means the copy can't be hashed; the finally block still removes the
			// temporary file.
			String md5 = MD5Util.getJarFileMD5(temp);
			if (md5 == null) {
				return null;
			}
			File target = new File(dir, packageName + "_" + versionCode + "." + md5 + ".jar");
			String[] names = dir.list();
			if (names != null) {
				for (String name : names) {
					// Deletes every other jar whose name starts with the package and an
					// underscore, whatever its version; a file that already has the target name is
					// left for the rename.
					if (name.startsWith(packageName + "_") && name.endsWith(".jar") && !name.equals(target.getName())) {
						new File(dir, name).delete();
					}
				}
			}
			if (!temp.renameTo(target)) {
				return null;
			}
			TLog.log(TAG, "prepared " + target);
			return target.getAbsolutePath();
		} catch (IOException e) {
			TLog.log(TAG, "can't prepare " + packageName + ": " + e.getMessage());
			return null;
		} finally {
			close(in);
			// Runs on every path; after a successful rename the temporary name no longer exists,
			// so this only cleans up after a failure.
			temp.delete();
		}
	}

	/**
	 * The prepared jar of this package and version, if its content still matches the md5 in its
	 * name; null otherwise.
	 */
	public static String getPluginJarPath(String packageName, int versionCode) {
		// The trailing dot keeps version 1 from matching version 12: "pkg_1." is not a prefix of
		// "pkg_12.<md5>.jar".
		String prefix = packageName + "_" + versionCode + ".";
		String[] names = getPluginDir().list();
		if (names == null) {
			return null;
		}
		for (String name : names) {
			if (name.startsWith(prefix) && name.endsWith(".jar")) {
				// The text between the prefix and ".jar" is the md5 recorded at preparation. The
				// content is hashed again and compared, so an altered or truncated jar is skipped
				// and the loop goes on to any other candidate.
				String md5 = name.substring(prefix.length(), name.length() - 4);
				File jar = new File(getPluginDir(), name);
				if (md5.equals(MD5Util.getJarFileMD5(jar))) {
					return jar.getAbsolutePath();
				}
				TLog.log(TAG, "damaged plug-in jar " + jar);
			}
		}
		return null;
	}

	/**
	 * Opens a class loader over the jar for the package, replacing one over another jar. Returns
	 * false when the jar is missing.
	 */
	public static boolean addClassLoader(String packageName, String jarPath) {
		if (TextUtils.isEmpty(jarPath) || !new File(jarPath).isFile()) {
			TLog.log(TAG, "no jar for " + packageName + ": " + jarPath);
			return false;
		}
		PluginClassLoader old = loaders.get(packageName);
		// The same jar is already open; keeping that loader keeps the classes already loaded
		// through it.
		if (old != null && old.getJarPath().equals(jarPath)) {
			return true;
		}
		try {
			// The parent is the loader of this app class, which is where PluginClassLoader sends
			// the platform and SDK names.
			loaders.put(packageName, new PluginClassLoader(packageName, jarPath, PluginLoader.class.getClassLoader()));
		} catch (IOException e) {
			TLog.log(TAG, "can't open " + jarPath + ": " + e.getMessage());
			return false;
		}
		// The old loader is released only after the new one is in the map, so a failed open leaves
		// the old one in place and working.
		if (old != null) {
			old.release();
		}
		return true;
	}

	/**
	 * Returns the live map, not a copy; removing through it drops loaders without releasing them.
	 */
	public static Map<String, PluginClassLoader> getLoaders() {
		return loaders;
	}

	public static void removeLoaders(List<String> packageNames) {
		for (String packageName : packageNames) {
			removeLoader(packageName);
		}
	}

	public static void removeLoader(String packageName) {
		// The loader leaves the map before its jar is closed; a null or unknown package does
		// nothing.
		PluginClassLoader loader = packageName == null ? null : loaders.remove(packageName);
		if (loader != null) {
			loader.release();
		}
	}

	private static File getPluginDir() {
		// Context.getDir creates the folder if needed; it has the same name as the asset folder
		// but lies in the app's private storage.
		return Application.context().getDir(ASSET_DIR, Context.MODE_PRIVATE);
	}

	private static void copy(InputStream in, File to) throws IOException {
		OutputStream out = new FileOutputStream(to);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
		}
	}

	private static void close(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				// nothing more to do
			}
		}
	}
}
