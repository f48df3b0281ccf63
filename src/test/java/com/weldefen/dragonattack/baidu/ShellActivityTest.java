/*
 * Starts ShellActivity under Robolectric against the local platform server and follows the
 * start-up paths up to the hand-over to the game through LoadAPK. Each test first configures
 * ShellRun (user, session, Wi-Fi, server options), then starts a GameShell and waits, either for
 * its recorded bundle or for an alert dialog with a given message. Retries are driven by clicking
 * the dialog's positive button after changing the server or network, so the same activity instance
 * is expected to run its start again.
 */
package com.weldefen.dragonattack.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.weldefen.dragonattack.baiduDK.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import weldefen.android.platform.base.Pay_Connection;
import weldefen.android.shell.MetaData;
import weldefen.android.user.UserSession;
import weldefen.android.utils.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class ShellActivityTest {

	/**
	 * Polls until the newest alert dialog is showing with exactly this message; String.valueOf
	 * turns a null message into text that simply fails the comparison instead of throwing.
	 */
	private static void waitForDialog(String message) throws Exception {
		ShellRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * Assumes a latest alert dialog exists; with none this throws NullPointerException.
	 */
	private static void clickPositive() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void firstStartUnpacksLogsInPatchesAndHandsOverToTheGame() throws Exception {
		ShellRun.GameShell shell = ShellRun.loggedIn("20001");
		assertEquals(DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT, DkPlatform.getInstance().screenOrientation);
		assertEquals(DkPlatformSettings.GameCategory.ONLINE_Game, DkPlatform.getInstance().settings.gameCategory);
		assertTrue(Pay_Connection.Instance instanceof DKConnection);

		// The work directory is on external storage, which setUp mounts; the jar there shows the
		// first unpack happened.
		String workDir = Environment.getExternalStorageDirectory() + "/weldefen/baiduDK/";
		assertTrue(new File(workDir + "dragonattack/dragonattack.jar").exists());
		assertTrue(ShellRun.logged("files: 6, totalFile: 6"));
		assertTrue(PreferenceUtils.instance().getBoolean("1.0.loaded", false));
		assertEquals("20001", PreferenceUtils.instance().getString("sdkUserId", null));
		// 1.1 rather than the 1.0 recorded as loaded shows the server's default patch was
		// installed before the hand-over.
		assertEquals(1.1f, MetaData.GameVersion, 0);
		assertEquals(1.1f, PreferenceUtils.instance().getFloat("gameVersion", 0), 0);

		assertEquals("dk_20001", shell.bundle.getString("screenName"));
		assertTrue(shell.bundle.getBoolean("newUser"));
		assertEquals(UserSession.instance().buildCachedUserInfoForce().getAccessToken(),
				shell.bundle.getString("accessToken"));
		assertEquals(workDir + "dragonattack/", shell.bundle.getString("workDir"));
		assertEquals("1.1", shell.bundle.getString("gameVersion"));
		assertEquals("127.0.0.1", shell.bundle.getString("platHost"));
		assertTrue(shell.bundle.getString("gameAreas").contains("二区"));
		assertEquals("/data/data/com.weldefen.dragonattack.baiduDK/dragonattack.jar", shell.dexpath);

		// The loading screen: hidden at the end, the install-patch image last, progress capped.
		assertEquals(View.GONE, shell.findViewById(R.id.hl_loading_container).getVisibility());
		assertEquals(R.drawable.hl_unzip_patch, shadowOf(((ImageView) shell
				.findViewById(R.id.hl_res_loading_image)).getDrawable()).getCreatedFromResId());
		assertEquals("100%", ((TextView) shell.findViewById(R.id.hl_res_loading_txt)).getText().toString());

		// The next start neither unpacks nor patches again.
		ShadowLog.clear();
		// Logs were cleared just before, so the zip-to check sees only this start; setUp is not
		// called again, so the same server, storage and preferences remain.
		ShellRun.GameShell again = ShellRun.start(ShellRun.GameShell.class);
		ShellRun.waitFor(() -> again.bundle != null);
		assertFalse(ShellRun.logged("zip to"));
		assertFalse(again.bundle.getBoolean("newUser"));
	}

	@Test
	public void noSdCardShowsTheQuitDialog() throws Exception {
		ShellRun.setUp("20002", "s", true);
		// Must come after setUp, which always mounts storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ShellRun.start(ShellRun.GameShell.class);
		waitForDialog(string(R.string.hl_sdcard_not_exists));
	}

	@Test
	public void noNetworkAsksToRetryAndRetryStartsAgain() throws Exception {
		ShellRun.setUp("20003", "s", true);
		ShellRun.setNetwork(false, false);
		ShellRun.GameShell shell = ShellRun.start(ShellRun.GameShell.class);
		waitForDialog(string(R.string.hl_check_network));
		// The network is restored before the retry click, so the restarted check passes and the
		// game is handed over.
		ShellRun.setNetwork(true, true);
		clickPositive();
		ShellRun.waitFor(() -> shell.bundle != null);
	}

	@Test
	public void cancelledDkLoginFinishes() throws Exception {
		ShellRun.setUp("20004", "s", true);
		// Without dk.uid the DkPlatform stub answers the login with 1106 instead of 1021.
		System.clearProperty("dk.uid");
		ShellRun.GameShell shell = ShellRun.start(ShellRun.GameShell.class);
		ShellRun.waitFor(() -> shell.isFinishing());
	}

	@Test
	public void refusedLoginFiresNothingAndOneTapLogsInAgain() throws Exception {
		// An empty session is what the stub then returns from dkGetSessionId.
		ShellRun.setUp("20005", "", true);
		ShellRun.GameShell shell = ShellRun.start(ShellRun.GameShell.class);
		ShellRun.waitFor(() -> ShellActivity.canReopenLogin);
		ShellRun.settle(300);
		// getLatestDialog must be non-null here, so some dialog was shown during the refused login
		// and is closed by now.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shell.bundle);

		// The stub reads dk.session on every dkLogin, so setting it before the tap is what the
		// second login sees.
		System.setProperty("dk.session", "s-20005");
		shell.findViewById(R.id.main_layout).performClick();
		// The flag is already cleared when the click returns, before any login answer, so no wait
		// is needed.
		assertFalse(ShellActivity.canReopenLogin);
		ShellRun.waitFor(() -> shell.bundle != null);
	}

	@Test
	public void maintenanceStopsAtTheServersMessage() throws Exception {
		ShellRun.setUp("20006", "s", true).maintenance = "停服维护中";
		ShellRun.GameShell shell = ShellRun.start(ShellRun.GameShell.class);
		waitForDialog("停服维护中");
		// The pause gives the shell time to go on, if it wrongly would, before asserting that no
		// patch was requested.
		ShellRun.settle(500);
		assertNull(shell.bundle);
		assertFalse(ShellRun.server.requests.containsKey("/patch/002_2.hl"));
	}

	@Test
	public void apkUpdateStopsWhenForcedAndItsButtonOpensTheInstaller() throws Exception {
		ShellRun.setUp("20007", "s", true).apkVersion = "2.0";
		// With the update forced the later button is hidden and the shell stops at the installer.
		ShellRun.server.apkForce = true;
		ShellRun.GameShell shell = ShellRun.start(ShellRun.GameShell.class);
		ShellRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.hl_update_button) != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.GONE, dialog.findViewById(R.id.hl_update_later).getVisibility());
		dialog.findViewById(R.id.hl_update_button).performClick();
		ShellRun.waitFor(() -> shadowOf(shell).peekNextStartedActivity() != null);
		Intent install = shadowOf(shell).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer intent points at the downloaded package file, which must not be empty.
		assertTrue(new File(install.getData().getPath()).length() > 0);
		assertNull(shell.bundle);

		ShellRun.server.apkForce = false;
		// A second start on the same server, no longer forced, goes on to the game while the
		// dialog still offers later.
		ShellRun.GameShell later = ShellRun.start(ShellRun.GameShell.class);
		ShellRun.waitFor(() -> later.bundle != null);
		assertEquals(View.VISIBLE, ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.hl_update_later)
				.getVisibility());
	}

	@Test
	public void patchesWithoutWifiAskFirstAndGoOnInstallsThem() throws Exception {
		// Without Wi-Fi the active network is mobile, so patch downloads wait for the user's
		// consent.
		ShellRun.setUp("20008", "s", false);
		ShellRun.GameShell shell = ShellRun.start(ShellRun.GameShell.class);
		waitForDialog(string(R.string.hl_update_no_wifi));
		clickPositive();
		ShellRun.waitFor(() -> shell.bundle != null);
		assertEquals("1.1", shell.bundle.getString("gameVersion"));
	}

	@Test
	public void aPatchThatFailsToDownloadOrUnpackStartsNoGameAndRetryPatchesAgain() throws Exception {
		ShellRun.setUp("20009", "s", true).patches.put(1.2f, "003_2.hl");
		// With 003_2.hl in lost the start stops at the network dialog before anything is unpacked.
		ShellRun.server.lost.add("003_2.hl");
		ShellRun.GameShell shell = ShellRun.start(ShellRun.GameShell.class);
		waitForDialog(string(R.string.hl_check_network));
		assertFalse(ShellRun.logged("unPackPatch"));

		ShellRun.server.lost.clear();
		// Now 002_2.hl reaches unPackPatch but fails there; 003_2.hl is never unpacked and nothing
		// is handed over.
		ShellRun.server.cut.add("002_2.hl");
		clickPositive();
		ShellRun.waitFor(() -> ShellRun.logged("unPackPatch"));
		waitForDialog(string(R.string.hl_check_network));
		assertFalse(ShellRun.logged("unPackPatch: 003_2.hl"));
		assertNull(shell.bundle);

		ShellRun.server.cut.clear();
		clickPositive();
		ShellRun.waitFor(() -> shell.bundle != null);
		// With both lists cleared the retry installs both patches and hands over version 1.2.
		assertEquals("1.2", shell.bundle.getString("gameVersion"));
	}
}
