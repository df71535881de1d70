/*
 * Gson type token for Collection<String>; subclassing TypeToken keeps the generic type at runtime,
 * so a JSON array can be read back as a string collection despite erasure.
 */
package com.telvitia.creativelocker.dialog;

import com.google.gson.reflect.TypeToken;

import java.util.Collection;

class StringCollectionTypeToken extends TypeToken<Collection<String>> {
	
	StringCollectionTypeToken(DailyNewsDialog dialog) {
		this.dialog = dialog;
	}
	
	final DailyNewsDialog dialog;
}
