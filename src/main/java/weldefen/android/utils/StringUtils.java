/*
 * Null-aware string helpers.
 */
package weldefen.android.utils;

public class StringUtils {

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/** separator 之前的部分; 没有 separator 时为整个 text. */
	public static String substringBefore(String text, String separator) {
		// Example: ("a_b_c", "_") gives "a"; text must not be null.
		int idx = text.indexOf(separator);
		return idx < 0 ? text : text.substring(0, idx);
	}
}
