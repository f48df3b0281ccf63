// Stand-in for Umeng social (share and Sina SSO); not the real SDK.
// SSO: authorize() starts the request for a result; authorizeCallBack() turns the result's
// extras "uid" and "access_token" into a token and tells the listener.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.UMToken;
import com.umeng.socialize.controller.listener.SocializeListeners;

public abstract class UMSsoHandler {

	private final SHARE_MEDIA media;
	private final int requestCode;
	private SocializeListeners.UMAuthListener listener;
	public UMToken token;

	protected UMSsoHandler(SHARE_MEDIA media, int requestCode) {
		this.media = media;
		this.requestCode = requestCode;
	}

	public void authorize(Activity activity, SocializeListeners.UMAuthListener listener) {
		this.listener = listener;
		listener.onStart(media);
		activity.startActivityForResult(new Intent("com.umeng.socialize.sso." + media), requestCode);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (listener == null || requestCode != this.requestCode) {
			return;
		}
		if (resultCode != Activity.RESULT_OK || data == null || data.getExtras() == null) {
			listener.onCancel(media);
			return;
		}
		token = new UMToken(media, data.getStringExtra("uid"), data.getStringExtra("access_token"));
		listener.onComplete(data.getExtras(), media);
	}
}
