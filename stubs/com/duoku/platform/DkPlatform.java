// Stand-in for the DK platform SDK (sign-in and billing); not the real SDK.
// Login answers 1021 for the user that the system properties dk.uid (and dk.session) name, else 1106.
// Payments are kept in lastOrder and always answered unpaid.
package com.duoku.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class DkPlatform {

	private static final String TAG = "DkPlatform";

	private static final DkPlatform instance = new DkPlatform();

	public DkPlatformSettings settings;
	public int screenOrientation;
	public DkProCallbackListener.OnUserLogoutLister logoutListener;
	public Object[] lastOrder;

	private String uid;
	private String session;

	public static DkPlatform getInstance() {
		return instance;
	}

	public void init(Context context, DkPlatformSettings settings) {
		this.settings = settings;
	}

	public void dkSetScreenOrientation(int orientation) {
		this.screenOrientation = orientation;
	}

	/**
	 * This stub keeps the listener but never calls it, unlike the SDK, which reports user logout
	 * through it.
	 */
	public void dkSetOnUserLogoutListener(DkProCallbackListener.OnUserLogoutLister listener) {
		this.logoutListener = listener;
	}

	public void dkLogin(Activity activity, final DkProCallbackListener.OnLoginProcessListener listener) {
		uid = System.getProperty("dk.uid");
		session = System.getProperty("dk.session", "");
		final int action = uid == null ? 1106 : 1021;
		Log.i(TAG, "dkLogin: " + action + " uid=" + uid);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onLoginProcess(action);
			}
		});
	}

	public String dkGetLoginUid() {
		return uid;
	}

	public String dkGetSessionId() {
		return session;
	}

	public void dkWipeUserLoginInfo() {
		uid = null;
		session = null;
	}

	/**
	 * Only logs; the SDK opens its account screen.
	 */
	public void dkAccountManager(Context context) {
		Log.i(TAG, "dkAccountManager: account screen asked for");
	}

	public void dkUniPayForCoin(Activity activity, int rate, String coinName, String serial, int amount,
			String description, DkProCallbackListener.OnExitChargeCenterListener listener) {
		lastOrder = new Object[] { activity, serial, amount, description };
		Log.i(TAG, "dkUniPayForCoin: " + serial + " " + amount + " unpaid");
		listener.doOrderCheck(false, serial);
	}
}
