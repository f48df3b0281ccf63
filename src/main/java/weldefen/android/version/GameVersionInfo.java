/*
 * Read-only view of one patch entry from the login reply.
 */
package weldefen.android.version;

import org.json.JSONObject;

/**
 * 游戏补丁; 文件名如 002_3.hl, 3 为其中的文件数.
 */
public class GameVersionInfo {

	private final JSONObject json;

	public GameVersionInfo(JSONObject json) {
		this.json = json;
	}

	public String getFileName() {
		return json.optString("fileName");
	}

	public String getZipUrl() {
		return json.optString("zipUrl");
	}

	public float getVersion() {
		// A missing version gives NaN from optDouble, carried into the float.
		return (float) json.optDouble("version");
	}
}
