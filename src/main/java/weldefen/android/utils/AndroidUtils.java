/*
 * Android helpers: one shared progress dialog that any thread may show or close, and connectivity
 * checks.
 */
package weldefen.android.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AndroidUtils {

	private static final AndroidUtils instance = new AndroidUtils();

	/**
	 * Static, so one dialog exists across activities; it is only read and written inside
	 * runOnUiThread, which serializes access.
	 */
	private static ProgressDialog progress;

	public static AndroidUtils instance() {
		return instance;
	}

	/** 可在任何线程调用. */
	public static void showProgress(final Activity activity, final String title,
			final String message, final boolean indeterminate,
			final boolean cancelable) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Showing again first dismisses the previous dialog, so dialogs never stack.
				if (progress != null) {
					progress.dismiss();
				}
				progress = ProgressDialog.show(activity, title, message,
						indeterminate, cancelable);
			}
		});
	}

	/** 可在任何线程调用. */
	public static void closeProgress(Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (progress != null) {
					progress.dismiss();
					// Clearing the reference makes a second close do nothing.
					progress = null;
				}
			}
		});
	}

	public boolean isOpenNetwork(Context context) {
		return isConnected(getManager(context).getActiveNetworkInfo());
	}

	public boolean isWifiConnected(Context context) {
		return isConnected(getManager(context).getNetworkInfo(
				ConnectivityManager.TYPE_WIFI));
	}

	private static ConnectivityManager getManager(Context context) {
		return (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	private static boolean isConnected(NetworkInfo info) {
		// No active network, or no Wi-Fi entry, gives null and counts as disconnected.
		return info != null && info.isConnected();
	}
}
