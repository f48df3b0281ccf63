/*
 * Read-only view of the server's version block; a null block is replaced by an empty one, so every
 * getter returns its default.
 */
package weldefen.android.version;

import org.json.JSONObject;

/**
 * 服务器回复的版本信息.
 */
public class VersionInfo {

	public enum Strategy {
		NORMAL, MAINTENANCE
	}

	private final JSONObject json;

	public VersionInfo(JSONObject json) {
		this.json = json == null ? new JSONObject() : json;
	}

	public Strategy getStrategy() {
		// A missing strategy means NORMAL; the text must match a constant name exactly, e.g.
		// MAINTENANCE, or valueOf throws IllegalArgumentException.
		return Strategy.valueOf(json.optString("strategy", Strategy.NORMAL.name()));
	}

	public boolean isApkNeedUpdate() {
		return json.optBoolean("apkNeedUpdate");
	}

	public boolean isApkForceUpdate() {
		return json.optBoolean("apkForceUpdate");
	}

	public String getApkUrl() {
		return json.optString("apkUrl");
	}

	public String getMessage() {
		return json.optString("message");
	}
}
