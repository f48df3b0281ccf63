/*
 * Shared harness for the shell tests: it starts a platform server, mounts storage, sets the
 * network and names the DK user through system properties, then runs the activity and polls for
 * results. Static state that outlives a test, such as the login-reopen flag, the cached gold
 * package and the area id, is reset in setUp, so every test calls setUp, directly or through
 * loggedIn, before start. Waiting idles the main looper in a loop, because posted work such as the
 * DK login answer only runs when that looper is idled.
 */
package com.weldefen.dragonattack.baidu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.PlatformServer;
import weldefen.android.api.WeldeFenContext;
import weldefen.android.user.UserService;

/**
 * Runs ShellActivity as README's start command does: the stand-in platform server, storage
 * mounted, a network and a DK user.
 */
public class ShellRun {

	/** ShellActivity, with the game hand-over recorded before the dex load is tried. */
	public static class GameShell extends ShellActivity {
		public Bundle bundle;
		public String dexpath;

		@Override
		public void LoadAPK(Bundle paramBundle, String dexpath, String dexoutputpath) {
			// Recorded before super, so tests see the hand-over whatever the dex load then does.
			this.bundle = paramBundle;
			this.dexpath = dexpath;
			super.LoadAPK(paramBundle, dexpath, dexoutputpath);
		}
	}

	/**
	 * Replaced by each setUp; tests read request and share counts from it.
	 */
	public static PlatformServer server;

	public static PlatformServer setUp(String uid, String session, boolean wifi) throws Exception {
		server = PlatformServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		setNetwork(true, wifi);
		System.setProperty("dk.uid", uid);
		System.setProperty("dk.session", session);
		// What a new process starts with.
		ShellActivity.canReopenLogin = false;
		WeldeFenContext.instance().getPayProxy().resetCachedGoldPackage();
		UserService.instance().setAreaId(1);
		return server;
	}

	public static void setNetwork(boolean connected, boolean wifi) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Example: setNetwork(false, false) makes the active network a disconnected mobile one
		// with isConnected false.
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, wifi ? ConnectivityManager.TYPE_WIFI
				: ConnectivityManager.TYPE_MOBILE, 0, true, connected);
		shadowOf(manager).setActiveNetworkInfo(info);
		// The Wi-Fi slot is reset to disconnected first, so a mobile setting after a Wi-Fi one
		// does not leave Wi-Fi connected.
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
		if (wifi) {
			shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
		}
	}

	public static <T extends ShellActivity> T start(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	/** A DK user logged in, the game handed over and its gold packages fetched. */
	public static GameShell loggedIn(String uid) throws Exception {
		setUp(uid, "session-" + uid, true);
		GameShell shell = start(GameShell.class);
		// Waiting for the gold package request too means that fetch is already counted, once, when
		// a test starts counting.
		waitFor(() -> shell.bundle != null && server.requests.containsKey("/goldPackage"));
		return shell;
	}

	/** Runs the main looper while the app's threads work, until the condition holds (20 s at most). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Each idle runs main-thread work posted by other threads; the idle after the loop
			// flushes anything posted just as the condition became true.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the app's threads run for a while. */
	public static void settle(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		// For example settle(300) loops about fifteen times, idling the looper each pass, whatever
		// the app's state.
		waitFor(() -> System.currentTimeMillis() > end);
	}

	public static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg != null && item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}
}
