// Stand-in for the umeng social SDK (com.umeng.socialize), written for this project.
package com.umeng.socialize.bean;

/**
 * The platforms a user can sign in with or share to.
 */
public enum SHARE_MEDIA {
	/**
	 * Only five platforms are listed here; the real enum also has others, such as WeChat, QQ, SMS
	 * and email.
	 */
	SINA("sina"),
	TENCENT("tencent"),
	QZONE("qzone"),
	DOUBAN("douban"),
	WEIXIN_CIRCLE("weixin_circle");

	private final String name;

	SHARE_MEDIA(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
