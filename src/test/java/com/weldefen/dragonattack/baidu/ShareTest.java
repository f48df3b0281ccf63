/*
 * Drives the game's share request through the shell and checks what the social service ends up
 * holding. Each share logs in a new DK user with ShellRun and calls share with a type and a
 * picture path. It waits for the platform server to count the share, then answers the Sina SSO
 * request that follows and lets the app work for 300 ms. Results are read back from the
 * SocializeEntity in the shell's controller, so the assertions check the posted texts, token,
 * image bytes and last error, not the screen.
 */
package com.weldefen.dragonattack.baidu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.a.c;
import com.weldefen.dragonattack.baiduDK.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;

import weldefen.android.shell.ShellActivityBase;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * Reaches the private controller field of ShellActivityBase by reflection and returns its
	 * field a; getDeclaredField throws NoSuchFieldException if that field is renamed.
	 */
	private static SocializeEntity entity(ShellActivity shell) throws Exception {
		Field controller = ShellActivityBase.class.getDeclaredField("controller");
		controller.setAccessible(true);
		return ((c) controller.get(shell)).a;
	}

	/** Shares as the game does and answers the SSO request with the given extras. */
	private static SocializeEntity share(String uid, int type, String picPath, String ssoUid, String ssoToken)
			throws Exception {
		ShellRun.GameShell shell = ShellRun.loggedIn(uid);
		// With invalid image data disallowed, Robolectric decodes an unreadable or missing file to
		// null instead of a placeholder bitmap, which the unreadable-picture case depends on.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putString("picPath", picPath);
		shell.share(bundle);
		ShellRun.waitFor(() -> ShellRun.server.shares.getOrDefault("dk_" + uid, 0) == 1);
		// The SSO request is looked for only after the server has counted the share, and its
		// result must come back with RESULT_OK and extras for authorizeCallBack to build a token.
		ShellRun.waitFor(() -> shadowOf(shell).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult sso = shadowOf(shell).getNextStartedActivityForResult();
		assertEquals(64132, sso.requestCode);
		shadowOf(shell).receiveResult(sso.intent, Activity.RESULT_OK,
				new Intent().putExtra("uid", ssoUid).putExtra("access_token", ssoToken));
		ShellRun.settle(300);
		return entity(shell);
	}

	@Test
	public void sharePostsThePictureAfterSinaLogin() throws Exception {
		File picture = File.createTempFile("share", ".png");
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
		SocializeEntity entity = share("40001", 2, picture.getPath(), "sina1", "token1");
		String text = org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.hl_share_choujiang);
		assertEquals(Arrays.asList(text), entity.posted);
		assertEquals("token1", entity.token.accessToken);
		// 0x89 followed by PNG opens every PNG signature, so this shows the file's PNG bytes were
		// attached.
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, Arrays.copyOf(entity.shareImage, 4));
	}

	@Test
	public void unreadablePictureSharesTheTextAlone() throws Exception {
		SocializeEntity entity = share("40002", 0, "/no/such.png", "sina2", "token2");
		assertNull(entity.shareImage);
		assertEquals(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.hl_share_tujian),
				entity.posted.get(0));
	}

	@Test
	public void ssoWithoutUidEndsInAfAndWithoutTokenFailsInAb() throws Exception {
		// Each share call runs its own setUp with a different uid, so the two halves do not share
		// users or server counts.
		SocializeEntity noUid = share("40003", 3, null, "", "token3");
		assertNull(noUid.token);
		assertEquals(0, noUid.lastError);
		assertTrue(noUid.posted.isEmpty());

		SocializeEntity noToken = share("40004", 4, null, "sina4", null);
		assertNull(noToken.token);
		assertEquals(5027, noToken.lastError);
		assertTrue(noToken.posted.isEmpty());
	}
}
