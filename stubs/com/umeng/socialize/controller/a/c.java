// Stand-in for Umeng social (share and Sina SSO); not the real SDK.
// The service: shareTo() inits the entity through ac, logs in through the Sina SSO handler and af/ab
// when no token is held, then posts the share onto the entity.
package com.umeng.socialize.controller.a;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.UMToken;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class c implements UMSocialService {

	private static final String TAG = "UMSocialService";

	public final SocializeEntity a;
	private final SocializeConfig config = new SocializeConfig();

	public c(String descriptor) {
		a = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void shareTo(final Activity activity, String text, byte[] picture) {
		a.shareContent = text;
		a.shareImage = picture;
		new ac(this, new SocializeListeners.SocializeClientListener() {
			public void onStart() {
			}

			public void onComplete(int status, SocializeEntity entity) {
				if (status != 200) {
					return;
				}
				if (entity.token == null) {
					config.getSinaSsoHandler().authorize(activity, new af(c.this, activity, this));
				} else {
					entity.posted.add(entity.shareContent);
					Log.i(TAG, "share posted: " + entity.shareContent);
				}
			}
		}, new b(), activity).execute();
	}

	/** Keeps a token with uid and access token: 200; else 5027. */
	Integer a(Context context, UMToken token) {
		if (token == null || TextUtils.isEmpty(token.uid) || TextUtils.isEmpty(token.accessToken)) {
			return 5027;
		}
		a.token = token;
		return 200;
	}

	static void access$1200(c controller, Context context, SHARE_MEDIA media,
			SocializeListeners.SocializeClientListener listener) {
		new ab(controller, listener, context, controller.config.getSinaSsoHandler().token).execute();
	}

	static void access$1300(c controller, SHARE_MEDIA media, int status) {
		Log.e(TAG, "failed: " + status);
		controller.a.lastError = status;
	}
}
