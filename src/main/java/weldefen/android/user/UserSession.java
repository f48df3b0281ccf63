/*
 * Rebuilds the saved account from preferences on every call instead of keeping a copy.
 */
package weldefen.android.user;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;

import weldefen.android.utils.PreferenceUtils;

public class UserSession {

	private static final UserSession instance = new UserSession();

	private Context context;

	public static UserSession instance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	/**
	 * 存在 preferences 里的帐号; 没有时为 null.
	 */
	public UserInfo buildCachedUserInfoForce() {
		String json = PreferenceUtils.instance().getString(
				UserService.USER_INFO, null);
		try {
			return json == null ? null : new UserInfo(new JSONObject(json));
		} catch (JSONException e) {
			// Stored JSON that fails to parse is treated the same as no account, so callers must
			// handle null.
			return null;
		}
	}
}
