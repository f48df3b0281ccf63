/*
 * Runs one plain ShellActivity start and echoes every log line to standard output until the shell
 * logs that it is loading the game's dex. It then stops the echo and prints a summary: whether the
 * loading container is shown, its progress text, and the title of any dialog still showing.
 */
package com.weldefen.dragonattack.baidu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.weldefen.dragonattack.baiduDK.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command (README): ShellActivity in Robolectric, the host here, with the stand-in
 * platform server, until the game load is tried; prints the log and what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellStart {

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		ShellRun.setUp("10001", "session-10001", true);
		ShellActivity shell = ShellRun.start(ShellActivity.class);
		ShellRun.waitFor(() -> ShellRun.logged("Load Apk from dexpath"));
		// Stopped before the summary so later log lines do not mix into it.
		ShadowLog.stream = null;
		System.out.println("== screen ==");
		View container = shell.findViewById(R.id.hl_loading_container);
		System.out.println("loading: " + (container.getVisibility() == View.VISIBLE ? "shown" : "hidden") + ", "
				+ ((TextView) shell.findViewById(R.id.hl_res_loading_txt)).getText());
		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println("dialog: " + (dialog != null && dialog.isShowing() ? shadowOf(dialog).getTitle() : "none"));
	}
}
