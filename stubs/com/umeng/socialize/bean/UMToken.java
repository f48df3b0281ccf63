// Stand-in for Umeng social (share and Sina SSO); not the real SDK.
package com.umeng.socialize.bean;

public class UMToken {

	public final SHARE_MEDIA media;
	public final String uid;
	public final String accessToken;

	public UMToken(SHARE_MEDIA media, String uid, String accessToken) {
		this.media = media;
		this.uid = uid;
		this.accessToken = accessToken;
	}
}
