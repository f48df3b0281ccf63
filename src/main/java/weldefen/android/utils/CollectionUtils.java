/*
 * Null-tolerant collection helpers: a null collection counts as size 0 and therefore as empty.
 */
package weldefen.android.utils;

import java.util.Collection;

public class CollectionUtils {

	public static boolean isEmpty(Collection<?> collection) {
		return size(collection) == 0;
	}

	public static int size(Collection<?> collection) {
		return collection == null ? 0 : collection.size();
	}
}
