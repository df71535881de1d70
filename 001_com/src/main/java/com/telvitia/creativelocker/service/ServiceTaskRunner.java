/*
 * Runnable that calls one ServiceTask's execute on the running thread. The service reference is
 * only stored.
 */
package com.telvitia.creativelocker.service;

/**
 * 服务异步任务
 */
 class ServiceTaskRunner implements Runnable {
	final EsOPTService service;
	private final ServiceTask task;

	ServiceTaskRunner(EsOPTService service, ServiceTask task) {
		this.service = service;
		this.task = task;
	}

	public void run() {
		this.task.execute();
	}
}
