// Stand-in for the umeng social SDK (com.umeng.socialize), written for this project.
package com.umeng.socialize.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The outcome of one request made for several targets (a follow of several accounts): one status
 * code per target, 200 meaning done.
 */
public class MultiStatus {

	private final int status;
	private final Map<String, Integer> infoCode = new LinkedHashMap<String, Integer>();

	public MultiStatus(int status) {
		this.status = status;
	}

	public int getStCode() {
		return status;
	}

	public void put(String target, int code) {
		infoCode.put(target, code);
	}

	public Map<String, Integer> getInfoCode() {
		return infoCode;
	}
}
