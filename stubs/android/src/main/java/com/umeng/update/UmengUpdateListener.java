// Stand-in for the umeng update SDK (com.umeng.update), written for this project.
package com.umeng.update;

/**
 * Receives the result of {@link UmengUpdateAgent#update(android.content.Context)}. The status is
 * 0 when an update is available, 1 when there is none, 2 when the check was skipped because
 * Wi-Fi is required and absent, 3 on time-out.
 */
public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
