// Stand-in for Umeng social (share and Sina SSO); not the real SDK.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA
}
