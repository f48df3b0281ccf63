/*
 * Parses an autoLogin reply into the account, version info, patch list and game areas; the account
 * wraps the whole reply object.
 */
package weldefen.android.user;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import weldefen.android.version.GameVersionInfo;
import weldefen.android.version.VersionInfo;

/**
 * autoLogin 的回复: 帐号, 版本, 待装的补丁与游戏分区.
 */
public class LoginInfo {

	public UserInfo userInfo;
	public VersionInfo versionInfo;
	public List<GameVersionInfo> gameVersionList = new ArrayList<GameVersionInfo>();
	public List<Object> gameAreaList = new ArrayList<Object>();

	public LoginInfo(JSONObject json) {
		userInfo = new UserInfo(json);
		// A missing versionInfo is passed as null, which VersionInfo replaces with an empty
		// object.
		versionInfo = new VersionInfo(json.optJSONObject("versionInfo"));
		JSONArray versions = json.optJSONArray("gameVersionList");
		// A missing array leaves its list empty; areas are kept as raw JSON values without
		// conversion.
		for (int i = 0; versions != null && i < versions.length(); i++) {
			gameVersionList.add(new GameVersionInfo(versions.optJSONObject(i)));
		}
		JSONArray areas = json.optJSONArray("gameAreaList");
		for (int i = 0; areas != null && i < areas.length(); i++) {
			gameAreaList.add(areas.opt(i));
		}
	}
}
