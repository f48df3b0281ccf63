/*
 * Process-wide holder for the shop activity that channel payments open on and for the single
 * PayProxy, so its gold package cache is shared by every caller.
 */
package weldefen.android.api;

import android.app.Activity;
import android.content.Context;

import weldefen.android.billing.PayProxy;

public class WeldeFenContext {

	private static final WeldeFenContext instance = new WeldeFenContext();

	/** 商店界面, 渠道的支付在其上打开. */
	public Activity payActvity;

	private Context context;

	private final PayProxy payProxy = new PayProxy();

	public static WeldeFenContext instance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	public PayProxy getPayProxy() {
		return payProxy;
	}
}
