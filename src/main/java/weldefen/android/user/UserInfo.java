/*
 * Read-only view over an account JSON object; each getter reads its key on demand and returns an
 * empty string or false when the key is absent. The object is package-visible so UserService can
 * persist it.
 */
package weldefen.android.user;

import org.json.JSONObject;

/**
 * 平台帐号, 来自 autoLogin 的回复.
 */
public class UserInfo {

	final JSONObject json;

	public UserInfo(JSONObject json) {
		this.json = json;
	}

	public String getScreenName() {
		return json.optString("screenName");
	}

	public String getNickName() {
		return json.optString("nickName");
	}

	public String getPassword() {
		return json.optString("password");
	}

	public String getAccessToken() {
		return json.optString("accessToken");
	}

	public boolean isNewUser() {
		return json.optBoolean("newUser");
	}
}
