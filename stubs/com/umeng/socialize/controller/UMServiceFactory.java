// Stand-in for Umeng social (share and Sina SSO); not the real SDK.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.controller.a.c;

public class UMServiceFactory {

	private static UMSocialService current;

	/** A new service each call; shareTo goes through the latest. */
	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		current = new c(descriptor);
		return current;
	}

	public static void shareTo(Activity activity, String text, byte[] picture) {
		current.shareTo(activity, text, picture);
	}
}
