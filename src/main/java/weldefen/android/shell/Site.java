/*
 * Channel name constants with their lowercase ids, plus a check on the configured source.
 */
package weldefen.android.shell;

/**
 * 渠道名.
 */
public enum Site {
	MOBILE_ANDROID_360("mobile_android_360");

	private final String name;

	private Site(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public static boolean isTaoMee() {
		// Case-insensitive; false while Source is null, as before MetaData.init.
		return "taomee".equalsIgnoreCase(MetaData.Source);
	}
}
