/*
 * Reacts to the version info after login. A maintenance strategy shows a dialog that cannot be
 * cancelled and finishes the activity; otherwise an update flag shows an update dialog built from
 * the given layout. Maintenance is checked first, so it wins when both apply, and with neither
 * nothing is shown. Pressing update downloads the APK on a background thread into the app's files
 * directory, then opens it with the package installer intent.
 */
package weldefen.android.version;

import java.io.File;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import weldefen.android.download.FileDownloader;
import weldefen.android.utils.RUtils;

/**
 * 登录后的版本检查: 停服维护, 或 APK 更新.
 */
public class ApkUpdateView {

	private static final String TAG = "ApkUpdateView";

	private final Activity activity;
	private final int layoutId;

	public ApkUpdateView(Activity activity, int layoutId) {
		this.activity = activity;
		this.layoutId = layoutId;
	}

	public void checkVersion(final VersionInfo versionInfo) {
		// Dialog work happens on the UI thread, so checkVersion may be called from any thread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (VersionInfo.Strategy.MAINTENANCE.equals(versionInfo.getStrategy())) {
					showMaintenance(versionInfo.getMessage());
				} else if (versionInfo.isApkNeedUpdate()) {
					showUpdate(versionInfo);
				}
			}
		});
	}

	private void showMaintenance(String message) {
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(RUtils.getStringId("hl_tip_title"))
				.setMessage(message)
				.setPositiveButton(RUtils.getStringId("hl_quit_game"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								activity.finish();
							}
						}).create();
		// Back cannot dismiss it, so the quit button is the only way out.
		dialog.setCancelable(false);
		dialog.show();
	}

	private void showUpdate(final VersionInfo versionInfo) {
		View view = activity.getLayoutInflater().inflate(layoutId, null);
		((TextView) view.findViewById(RUtils.getViewId("hl_update_message")))
				.setText(versionInfo.getMessage());
		final AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(RUtils.getStringId("hl_update_title")).setView(view)
				.create();
		dialog.setCancelable(false);
		view.findViewById(RUtils.getViewId("hl_update_button")).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// Disabling the button prevents a second download into the same file while
						// the dialog stays open.
						v.setEnabled(false);
						downloadApk(versionInfo.getApkUrl());
					}
				});
		View later = view.findViewById(RUtils.getViewId("hl_update_later"));
		// A forced update hides the later button, and since the dialog cannot be cancelled, the
		// player can only update.
		later.setVisibility(versionInfo.isApkForceUpdate() ? View.GONE : View.VISIBLE);
		later.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void downloadApk(final String url) {
		new Thread(new Runnable() {
			public void run() {
				try {
					String dir = activity.getFilesDir().getAbsolutePath();
					// The null listener means no progress is reported; download returns once the
					// whole body is on disk.
					new FileDownloader(activity, url, dir, "update.apk", 1).download(null);
					File apk = new File(dir, "update.apk");
					// The mode is applied through a shell chmod before the file URI is handed to
					// the installer.
					chmod("777", apk.getAbsolutePath());
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(apk),
							"application/vnd.android.package-archive");
					activity.startActivity(intent);
				} catch (Exception e) {
					// Download and launch failures are only logged.
					Log.e(TAG, "download apk: " + url, e);
				}
			}
		}).start();
	}

	public static void chmod(String mode, String path) {
		try {
			// Waits for the chmod process to exit; its exit status is not read, and exceptions are
			// logged.
			Runtime.getRuntime().exec(new String[] { "chmod", mode, path }).waitFor();
		} catch (Exception e) {
			Log.e(TAG, "chmod " + mode + " " + path, e);
		}
	}
}
