// Stand-in for Umeng social (share and Sina SSO); not the real SDK.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;

public interface UMSocialService {

	SocializeConfig getConfig();

	void shareTo(Activity activity, String text, byte[] picture);
}
