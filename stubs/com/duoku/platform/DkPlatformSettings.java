// Stand-in for the DK platform SDK's settings; not the real SDK.
package com.duoku.platform;

public class DkPlatformSettings {

	public enum GameCategory {
		ONLINE_Game
	}

	public static final int SCREEN_ORIENTATION_PORTRAIT = 1;

	public GameCategory gameCategory;
	public String appId, appKey, appSecret;

	public void setGameCategory(GameCategory gameCategory) {
		this.gameCategory = gameCategory;
	}

	public void setmAppid(String appId) {
		this.appId = appId;
	}

	public void setmAppkey(String appKey) {
		this.appKey = appKey;
	}

	public void setmApp_secret(String appSecret) {
		this.appSecret = appSecret;
	}
}
