// Stand-in for the umeng social SDK (com.umeng.socialize), written for this project.
package com.umeng.socialize.controller;

/**
 * The kind of service UMServiceFactory hands out; the app only asks for the social one.
 */
public enum RequestType {
	SOCIAL
}
