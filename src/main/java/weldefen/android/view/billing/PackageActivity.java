/*
 * Shop screen: it registers itself as the pay activity, then fetches the gold packages for the
 * stored account on a background thread through the shared PayProxy cache and fills a list on the
 * UI thread. Tapping a row builds a BuyInfo from that package and passes it to the current channel
 * connection's synPay.
 */
package weldefen.android.view.billing;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import weldefen.android.api.WeldeFenContext;
import weldefen.android.billing.BuyInfo;
import weldefen.android.platform.base.Pay_Factory;
import weldefen.android.user.UserInfo;
import weldefen.android.user.UserSession;
import weldefen.android.utils.RUtils;
import weldefen.android.view.ActivityBase;

/**
 * 商店: 列出宝石礼包, 点击后经渠道支付.
 */
public class PackageActivity extends ActivityBase {

	private ListView packageList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else so the channel payment opens on this screen.
		WeldeFenContext.instance().payActvity = this;
		setContentView(RUtils.getLayoutId("hl_package"));
		packageList = (ListView) findViewById(RUtils.getViewId("hl_package_list"));
		final UserInfo user = UserSession.instance().buildCachedUserInfoForce();
		new Thread(new Runnable() {
			public void run() {
				try {
					// false reuses the cached list when there is one, so reopening the shop sends
					// no request.
					showPackages(user, WeldeFenContext.instance().getPayProxy()
							.getGoldPackage(user.getScreenName(),
									user.getAccessToken(), false));
				} catch (Exception e) {
					// Any failure, including a null package list, is logged and the list stays
					// empty.
					Log.e("PackageActivity", e.getMessage(), e);
				}
			}
		}).start();
	}

	private void showPackages(final UserInfo user, final JSONArray packages) {
		final List<String> names = new ArrayList<String>();
		for (int i = 0; i < packages.length(); i++) {
			JSONObject item = packages.optJSONObject(i);
			// Example: name Gems and price 6 show as "Gems  ￥6".
			names.add(item.optString("name") + "  ￥" + item.optString("price"));
		}
		runOnUiThread(new Runnable() {
			public void run() {
				packageList.setAdapter(new ArrayAdapter<String>(PackageActivity.this,
						android.R.layout.simple_list_item_1, names));
				packageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Positions match array indexes because the names were built in array
						// order.
						JSONObject item = packages.optJSONObject(position);
						// Serial example: user u, package id 3 at millis 1000 gives u_3_1000; the
						// millis part keeps repeated purchases of one package distinct.
						BuyInfo info = new BuyInfo(user.getScreenName() + "_"
								+ item.optString("id") + "_"
								+ System.currentTimeMillis(), item.optString("price"),
								item.optString("description"));
						Pay_Factory.getConnection().synPay(info);
					}
				});
			}
		});
	}
}
