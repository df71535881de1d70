// Stand-in for the umeng social SDK (com.umeng.socialize), written for this project.
package com.umeng.socialize.bean;

/**
 * What a share or follow was about: the descriptor of the service that sent it (the name given to
 * UMServiceFactory.getUMSocialService) and the text shared.
 */
public class SocializeEntity {

	private final String descriptor;
	private final String content;

	public SocializeEntity(String descriptor, String content) {
		this.descriptor = descriptor;
		this.content = content;
	}

	public String getDescriptor() {
		return descriptor;
	}

	public String getContent() {
		return content;
	}

	@Override
	public String toString() {
		return descriptor + ": " + content;
	}
}
