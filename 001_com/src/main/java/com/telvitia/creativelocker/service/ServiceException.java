package com.telvitia.creativelocker.service;

/**
 * A service task refused its work for a reason the user can read (no such theme, no runnable
 * theme file, wallpaper in use); the task reports the message to its listeners.
 */
public class ServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServiceException(String message) {
		super(message);
	}
}
