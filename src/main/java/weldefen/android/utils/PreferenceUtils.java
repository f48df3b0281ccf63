/*
 * Typed access to the private weldefen shared preferences file; every write commits synchronously
 * before returning.
 */
package weldefen.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

	private static PreferenceUtils instance;

	private final SharedPreferences preferences;

	private PreferenceUtils(Context context) {
		preferences = context.getSharedPreferences("weldefen", Context.MODE_PRIVATE);
	}

	public static PreferenceUtils instance(Context context) {
		// Each call replaces the shared instance; instance() returns the latest one and is null
		// before any call, so MetaData.init or another caller must run this first.
		instance = new PreferenceUtils(context);
		return instance;
	}

	public static PreferenceUtils instance() {
		return instance;
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		// commit blocks until the value is written to disk.
		preferences.edit().putBoolean(key, value).commit();
	}

	public float getFloat(String key, float defValue) {
		return preferences.getFloat(key, defValue);
	}

	public void putFloat(String key, float value) {
		preferences.edit().putFloat(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	/** value 为 null 时删除该项. */
	public void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}
}
