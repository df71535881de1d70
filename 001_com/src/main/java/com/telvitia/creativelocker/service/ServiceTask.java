package com.telvitia.creativelocker.service;

/**
 * Base for service tasks; execute does nothing until a subclass overrides it.
 */
public abstract class  ServiceTask {

	public void execute() {
	}
}
