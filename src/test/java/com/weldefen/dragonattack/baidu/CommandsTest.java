/*
 * Robolectric tests for the shell's commands on the DK channel. Each test starts from a shell
 * logged in with its own uid, so no two tests share a login. They check the screen each command
 * opens, the state wiped on logout, the scheduled restart and the process kill, the exit dialog,
 * and activation code redemption against a server whose requests map counts calls per path.
 */
package com.weldefen.dragonattack.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.duoku.platform.DkPlatform;
import com.umeng.fb.ConversationActivity;
import com.weldefen.dragonattack.baiduDK.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import weldefen.android.platform.base.WeldeFenActiveCodeActivity;
import weldefen.android.user.UserSession;

@RunWith(RobolectricTestRunner.class)
public class CommandsTest {

	/**
	 * getNextStartedActivity removes the intent from the shadow queue, so each call sees a new
	 * launch.
	 */
	private static String started(ShellActivity shell) throws Exception {
		ShellRun.settle(50);
		return shadowOf(shell).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void openUserProfileOpensTheDkAccountScreen() throws Exception {
		ShellRun.loggedIn("50001").openUserProfile(new Bundle());
		assertTrue(ShellRun.logged("dkAccountManager"));
	}

	@Test
	public void logoutWipesDkAndUserAndRestartsIn500ms() throws Exception {
		ShellRun.GameShell shell = ShellRun.loggedIn("50002");
		// now is taken before logout, so the window from now+500 up to now+1500 ms allows for
		// delay in scheduling.
		long now = System.currentTimeMillis();
		shell.logout(new Bundle());
		assertNull(DkPlatform.getInstance().dkGetLoginUid());
		assertNull(UserSession.instance().buildCachedUserInfoForce());
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(
				(AlarmManager) shell.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.getType());
		assertTrue(alarm.getTriggerAtMs() >= now + 500 && alarm.getTriggerAtMs() < now + 1500);
		assertEquals(ShellActivity.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void sdkSideLogoutKeepsTheDkLogin() throws Exception {
		ShellRun.loggedIn("50003");
		// A logout that starts on the SDK side clears only the stored account; the DK uid stays
		// and the process is still killed.
		DkPlatform.getInstance().logoutListener.onUserLogout();
		assertEquals("50003", DkPlatform.getInstance().dkGetLoginUid());
		assertNull(UserSession.instance().buildCachedUserInfoForce());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void onExitAsksAndCancelDismisses() throws Exception {
		ShellRun.loggedIn("50004").onExit(new Bundle());
		ShellRun.settle(50);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(dialog).getTitle().toString());
		assertEquals("确定要退出游戏吗？", shadowOf(dialog).getMessage().toString());
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Cancel dismisses the dialog asynchronously, hence the wait instead of an immediate
		// assert.
		ShellRun.waitFor(() -> !dialog.isShowing());
	}

	@Test
	public void activeCodeRedeemsOnceAndEmptySendsNothing() throws Exception {
		ShellRun.GameShell shell = ShellRun.loggedIn("50005");
		shell.activeCD(new Bundle());
		Intent intent = new Intent().setClassName(shell, started(shell));
		WeldeFenActiveCodeActivity screen = Robolectric.buildActivity(WeldeFenActiveCodeActivity.class, intent)
				.setup().get();
		TextView result = (TextView) screen.findViewById(R.id.hl_active_code_result);
		EditText code = (EditText) screen.findViewById(R.id.hl_active_code_input);

		// The empty check returns before any thread starts, so its message can be asserted at
		// once.
		screen.findViewById(R.id.hl_active_code_submit).performClick();
		assertEquals("激活码不能为空", result.getText().toString());
		// The same code twice, then an unknown code; each step waits for its own message before
		// the next submit.
		for (String[] step : new String[][] { { "DK2026", "激活成功，获得100宝石" }, { "DK2026", "激活码已被使用" },
				{ "NOPE", "激活码无效" } }) {
			code.setText(step[0]);
			screen.findViewById(R.id.hl_active_code_submit).performClick();
			ShellRun.waitFor(() -> step[1].equals(result.getText().toString()));
		}
		// Three non-empty submits mean exactly three requests, proving the empty submit sent none.
		assertEquals(3, (int) ShellRun.server.requests.get("/activeCode"));
	}

	@Test
	public void openFeedBackOpensTheFeedbackScreen() throws Exception {
		ShellRun.GameShell shell = ShellRun.loggedIn("50006");
		shell.openFeedBack(new Bundle());
		assertEquals(ConversationActivity.class.getName(), started(shell));
	}
}
