/*
 * Caches the shop's gold package list fetched from the server; both methods lock the instance, so
 * concurrent callers wait for one fetch instead of sending several.
 */
package weldefen.android.billing;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

import weldefen.android.api.ServiceException;
import weldefen.android.api.WebApiImpl;

public class PayProxy {

	private JSONArray cachedGoldPackage;

	/**
	 * 商店的宝石礼包; 取到后留在缓存里, force 时重新取.
	 */
	public synchronized JSONArray getGoldPackage(String screenName,
			String accessToken, boolean force) throws ServiceException {
		// A reply without a packages array stores null, so the next call fetches again; force
		// refetches even when a list is cached.
		if (cachedGoldPackage == null || force) {
			cachedGoldPackage = WebApiImpl.instance().post("goldPackage",
					new BasicNameValuePair("screenName", screenName),
					new BasicNameValuePair("accessToken", accessToken))
					.optJSONArray("packages");
		}
		return cachedGoldPackage;
	}

	public synchronized void resetCachedGoldPackage() {
		cachedGoldPackage = null;
	}
}
