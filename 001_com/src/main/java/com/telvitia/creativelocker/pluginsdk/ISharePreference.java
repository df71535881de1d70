/*
 * Defines the settings lookups a plug-in can make through its Context: by key, with a default of
 * each type.
 */
package com.telvitia.creativelocker.pluginsdk;

/**
 * Settings a plug-in may read. The Context the app hands to a plug-in implements this; any other
 * Context gives the plug-in its defaults (see util.Utils).
 */
public interface ISharePreference {

	public boolean getBoolean(String key, boolean def);

	public int getInt(String key, int def);

	public String getString(String key, String def);
}
