/*
 * Checks the gold-package store and its fetches, counted through the server's /goldPackage
 * requests. Each test logs in through ShellRun.loggedIn, which leaves one request already counted,
 * then drives the store screen, the pay proxy or the shell's pay and login callbacks. Orders
 * placed through the DkPlatform stub are read back from its lastOrder.
 */
package com.weldefen.dragonattack.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.duoku.platform.DkPlatform;
import com.weldefen.dragonattack.baiduDK.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import weldefen.android.api.ServiceException;
import weldefen.android.api.WeldeFenContext;
import weldefen.android.billing.PayProxy;
import weldefen.android.user.UserInfo;
import weldefen.android.user.UserService;
import weldefen.android.user.UserSession;
import weldefen.android.view.billing.PackageActivity;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	/**
	 * The proxy's cache is shared app-wide; setUp resets it and the tests reset it again before
	 * counting.
	 */
	private final PayProxy proxy = WeldeFenContext.instance().getPayProxy();

	private static int requests() {
		return ShellRun.server.requests.getOrDefault("/goldPackage", 0);
	}

	@Test
	public void storeListsPackagesAndATapPaysThroughDk() throws Exception {
		ShellRun.GameShell shell = ShellRun.loggedIn("30001");
		shell.openStore(new Bundle());
		// The short pause lets openStore start PackageActivity before the intent is read.
		ShellRun.settle(50);
		Intent intent = shadowOf(shell).getNextStartedActivity();
		assertEquals(PackageActivity.class.getName(), intent.getComponent().getClassName());

		PackageActivity store = Robolectric.buildActivity(PackageActivity.class, intent).setup().get();
		assertSame(store, WeldeFenContext.instance().payActvity);
		ListView list = (ListView) store.findViewById(R.id.hl_package_list);
		ShellRun.waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// Clicks position 1, the second package; the stub records the order before returning, so
		// it can be read at once.
		list.performItemClick(null, 1, 1);

		Object[] order = DkPlatform.getInstance().lastOrder;
		assertSame(store, order[0]);
		assertTrue((String) order[1], ((String) order[1]).startsWith("dk_30001_p130_"));
		// order[1] is the serial and order[2] the amount passed to dkUniPayForCoin.
		assertEquals(12, order[2]);
	}

	@Test
	public void cacheAnswersUntilPayCallBackDropsIt() throws Exception {
		ShellRun.GameShell shell = ShellRun.loggedIn("30002");
		proxy.resetCachedGoldPackage();
		UserInfo user = UserSession.instance().buildCachedUserInfoForce();
		// After the reset the first call fetches and the second is answered from the cache: 1 from
		// login plus 1 gives 2.
		proxy.getGoldPackage(user.getScreenName(), user.getAccessToken(), false);
		proxy.getGoldPackage(user.getScreenName(), user.getAccessToken(), false);
		assertEquals(2, requests());

		shell.payCallBack(new Bundle());
		// payCallBack drops the cache and fetches again, the third request.
		ShellRun.waitFor(() -> requests() == 3);
	}

	@Test
	public void loginCallBackKeepsTheAreaAndRefetchesAboveOne() throws Exception {
		ShellRun.GameShell shell = ShellRun.loggedIn("30003");
		proxy.resetCachedGoldPackage();
		Bundle bundle = new Bundle();
		bundle.putInt("areaId", 2);
		// areaId 2 is above 1, so the area is kept and the packages are fetched again.
		shell.loginCallBack(bundle);
		assertEquals(2, UserService.instance().getAreaId());
		ShellRun.waitFor(() -> requests() == 2);

		proxy.resetCachedGoldPackage();
		// With no areaId the area becomes 1 and, although the cache was reset, no fetch follows,
		// so the count stays at 2.
		shell.loginCallBack(new Bundle());
		ShellRun.settle(300);
		assertEquals(1, UserService.instance().getAreaId());
		assertEquals(2, requests());
	}

	@Test
	public void refusedTokenGivesNoPackagesAndNoCrash() throws Exception {
		ShellRun.GameShell shell = ShellRun.loggedIn("30004");
		UserService.instance().saveToPreference(new UserInfo(new JSONObject()
				.put("screenName", "dk_30004").put("accessToken", "stale")));
		proxy.resetCachedGoldPackage();
		try {
			proxy.getGoldPackage("dk_30004", "stale", false);
			fail();
		} catch (ServiceException e) {
			assertEquals("登录已过期", e.getMessage());
		}
		// Even after that refusal a pay callback still fetches: login 1, stale call 2, callback 3.
		shell.payCallBack(new Bundle());
		ShellRun.waitFor(() -> requests() == 3);
	}
}
