/*
 * Builds the channel connection named by the application's PayConnection meta-data through
 * reflection and binds it to the calling activity.
 */
package weldefen.android.platform.base;

import android.app.Activity;
import android.content.pm.PackageManager;

public class Pay_Factory {

	/**
	 * 建立 meta-data "PayConnection" 所指的渠道连接.
	 */
	public static Pay_Connection factory(Activity activity) {
		try {
			String className = activity.getPackageManager().getApplicationInfo(
					activity.getPackageName(), PackageManager.GET_META_DATA).metaData
					.getString("PayConnection");
			// The class needs a public no-argument constructor; a missing key, an unknown class or
			// a wrong type all end as IllegalStateException.
			Pay_Connection connection = (Pay_Connection) Class.forName(className)
					.newInstance();
			connection.mainActivity = activity;
			return connection;
		} catch (Exception e) {
			throw new IllegalStateException("PayConnection", e);
		}
	}

	/**
	 * Returns Pay_Connection.Instance, not a result of factory; it stays null until something
	 * assigns it.
	 */
	public static Pay_Connection getConnection() {
		return Pay_Connection.Instance;
	}
}
