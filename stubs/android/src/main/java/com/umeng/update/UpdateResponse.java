// Stand-in for the umeng update SDK (com.umeng.update), written for this project.
package com.umeng.update;

/**
 * Answer of an update check: whether a newer version exists, its version name, its release
 * notes and the address of its APK.
 */
public class UpdateResponse {
	public boolean hasUpdate;
	public String version;
	public String updateLog;
	public String path;

	public UpdateResponse(boolean hasUpdate, String version, String updateLog, String path) {
		this.hasUpdate = hasUpdate;
		this.version = version;
		this.updateLog = updateLog;
		this.path = path;
	}
}
