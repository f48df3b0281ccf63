/*
 * Static configuration filled by init from the application's manifest meta-data and package
 * version, plus the game version stored in preferences. Other classes read the fields directly, so
 * init must run before them; keys absent from the manifest leave their field null.
 */
package weldefen.android.shell;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import weldefen.android.utils.PreferenceUtils;

/**
 * 渠道与游戏的配置, 读自 AndroidManifest.xml 的 meta-data.
 */
public class MetaData {

	public static String Source, GameDir, GameJarName, GameActivityName,
			GameApkName, GameCode, GameHostName, PayHostName, PayPort,
			VerionName;

	public static float GameVersion;

	public static void init(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			Bundle meta = pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			Source = get(meta, "Source");
			GameDir = get(meta, "GameDir");
			GameJarName = get(meta, "GameJarName");
			GameActivityName = get(meta, "GameActivityName");
			GameApkName = get(meta, "GameApkName");
			GameCode = get(meta, "GameCode");
			GameHostName = get(meta, "GameHostName");
			PayHostName = get(meta, "PayHostName");
			PayPort = get(meta, "PayPort");
			VerionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// When the package lookup fails, every manifest field keeps its previous value and
			// only the error is logged.
			Log.e("MetaData", e.getMessage(), e);
		}
		// Runs even after a lookup failure; it also sets the shared PreferenceUtils instance that
		// others use, and gives 0 when no version is stored.
		GameVersion = PreferenceUtils.instance(context).getFloat("gameVersion", 0);
	}

	/** 数字形式的值 (如端口) 由 aapt 存为整数, 此处一律取其文字. */
	private static String get(Bundle meta, String key) {
		// Example: a PayPort of 8080 is stored as an Integer and returned as "8080".
		Object value = meta.get(key);
		return value == null ? null : String.valueOf(value);
	}
}
