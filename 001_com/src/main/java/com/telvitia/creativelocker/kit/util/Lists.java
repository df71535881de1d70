/*
 * Creates an empty ArrayList whose element type comes from where the result is assigned.
 */
package com.telvitia.creativelocker.kit.util;

import java.util.ArrayList;

/**
 * List helpers.
 */
public class Lists {

	public static <E> ArrayList<E> newArrayList() {
		return new ArrayList<E>();
	}
}
