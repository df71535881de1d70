/*
 * Callback that receives the credential string once a password or pattern is saved.
 */
package com.telvitia.creativelocker.dialog;

public interface ISecuritySaveListener {
	public void onSave(String pwd);
}
