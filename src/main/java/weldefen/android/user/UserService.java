/*
 * Holds the in-memory account and game area, and persists the account JSON and SDK user id to
 * preferences under fixed keys. PreferenceUtils must already be set up before any call that
 * writes.
 */
package weldefen.android.user;

import weldefen.android.utils.PreferenceUtils;

public class UserService {

	static final String USER_INFO = "userInfo";

	private static final UserService instance = new UserService();

	private UserInfo userInfo;

	/**
	 * Defaults to 1 until set, and lives only in memory.
	 */
	private int areaId = 1;

	public static UserService instance() {
		return instance;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void saveToPreference(UserInfo info) {
		PreferenceUtils.instance().putString(USER_INFO, info.json.toString());
	}

	public void cleanPreference() {
		userInfo = null;
		// Writing null removes the key, so UserSession then finds no stored account.
		PreferenceUtils.instance().putString(USER_INFO, null);
		PreferenceUtils.instance().putString("sdkUserId", null);
	}

	public void setSdkUserId(String uid) {
		PreferenceUtils.instance().putString("sdkUserId", uid);
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public int getAreaId() {
		return areaId;
	}
}
