/*
 * Lists the stages of a download task and maps each one to the int stored for it; fromValue turns
 * a stored int back into a stage.
 */
package com.telvitia.creativelocker.service;

/**
 * Where a download task stands. The int value is what a parcelled task carries, so the values
 * must stay stable.
 */
public enum DownloadState {
	INIT(0),
	WATING(1),
	DOWNLOADING(2),
	SUCCESS(3),
	FAILE(4);

	private final int value;

	private DownloadState(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * An unknown value reads as INIT, so a task from a newer writer starts over instead of failing
	 * to unparcel.
	 */
	public static DownloadState fromValue(int value) {
		// A linear search over the constants; e.g. 3 gives SUCCESS and 7 gives INIT.
		for (DownloadState state : values()) {
			if (state.value == value) {
				return state;
			}
		}
		return INIT;
	}
}
