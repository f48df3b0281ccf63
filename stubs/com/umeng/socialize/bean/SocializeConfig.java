// Stand-in for Umeng social (share and Sina SSO); not the real SDK.
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.UMSsoHandler;

public class SocializeConfig {

	private UMSsoHandler sinaSsoHandler;

	public void setSinaSsoHandler(UMSsoHandler handler) {
		this.sinaSsoHandler = handler;
	}

	public UMSsoHandler getSinaSsoHandler() {
		return sinaSsoHandler;
	}
}
