/*
 * Base for a channel SDK connection: subclasses supply login and payment and may override init and
 * onResult. Instance is a public static field that Pay_Factory.getConnection returns.
 */
package weldefen.android.platform.base;

import android.app.Activity;
import android.content.Intent;

import weldefen.android.billing.BuyInfo;

/**
 * 渠道 SDK 的登录与支付.
 */
public abstract class Pay_Connection {

	public static Pay_Connection Instance;

	protected Activity mainActivity;

	public void init() {
	}

	public void onResult(int requestCode, int resultCode, Intent data) {
	}

	public abstract void preLogin();

	public abstract void synPay(BuyInfo info);
}
