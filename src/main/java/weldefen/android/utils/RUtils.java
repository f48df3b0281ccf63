package weldefen.android.utils;

import android.util.Log;

/**
 * 按名字查应用 R 类中的资源 id.
 */
public class RUtils {

	private static String rClass;

	/**
	 * Must be set before any lookup; ids are then read from nested classes such as rClass$layout.
	 */
	public static void init(String rClass) {
		RUtils.rClass = rClass;
	}

	public static int getStringId(String name) {
		return getId("string", name);
	}

	public static int getLayoutId(String name) {
		return getId("layout", name);
	}

	public static int getViewId(String name) {
		return getId("id", name);
	}

	public static int getDrawableId(String name) {
		return getId("drawable", name);
	}

	public static int getAnimId(String name) {
		return getId("anim", name);
	}

	private static int getId(String type, String name) {
		try {
			// Example: rClass com.x.R, type id, name hl_update_button reads the static field
			// com.x.R$id.hl_update_button; any failure is logged and yields 0.
			return Class.forName(rClass + "$" + type).getField(name).getInt(null);
		} catch (Exception e) {
			Log.e("RUtils", "no R." + type + "." + name, e);
			return 0;
		}
	}
}
