/*
 * Wraps a list as an org.json array, one element per list entry.
 */
package weldefen.android.utils;

import java.util.List;

import org.json.JSONArray;

public class JSONUtils {

	public static JSONArray fromList(List<?> list) {
		return new JSONArray(list);
	}
}
