/*
 * Client for the platform server. Each call builds form parameters and hands them to post, which
 * targets the pay host and port from MetaData, adds gameCode to the query and returns the parsed
 * JSON reply. Transport errors, unparsable replies and replies whose code is not 200 all surface
 * as ServiceException, so callers only ever get accepted replies. MetaData.init must have run
 * first, or the URL and fields hold null.
 */
package weldefen.android.api;

import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import weldefen.android.http.HttpConnection;
import weldefen.android.shell.MetaData;

/**
 * 游戏平台服务器的接口.
 */
public class WebApiImpl {

	private static final WebApiImpl instance = new WebApiImpl();

	public static WebApiImpl instance() {
		return instance;
	}

	public JSONObject autoLogin(String uid, String password, String session)
			throws ServiceException {
		// gameVersion is the stored float rendered as text, e.g. 1.5 is sent as "1.5".
		return post("autoLogin", new BasicNameValuePair("uid", uid),
				new BasicNameValuePair("password", password),
				new BasicNameValuePair("session", session),
				new BasicNameValuePair("source", MetaData.Source),
				new BasicNameValuePair("versionName", MetaData.VerionName),
				new BasicNameValuePair("gameVersion",
						String.valueOf(MetaData.GameVersion)));
	}

	public JSONObject activeCode(String screenName, String accessToken,
			String code) throws ServiceException {
		return post("activeCode", new BasicNameValuePair("screenName",
				screenName), new BasicNameValuePair("accessToken", accessToken),
				new BasicNameValuePair("code", code));
	}

	/**
	 * 回复中 code 不为 200 或没有回复时抛出 ServiceException.
	 */
	public JSONObject post(String path, NameValuePair... params)
			throws ServiceException {
		String url = "http://" + MetaData.PayHostName + ":" + MetaData.PayPort
				+ "/" + path + "?gameCode=" + MetaData.GameCode;
		JSONObject json;
		try {
			json = new JSONObject(HttpConnection.syncConnect(url,
					Arrays.asList(params)));
		} catch (Exception e) {
			// Network failures and non-JSON bodies both land here, reduced to the exception's
			// message.
			throw new ServiceException(e.getMessage());
		}
		// A missing code reads as 0, so a reply without one is rejected too, with its msg, which
		// may be empty.
		if (json.optInt("code") != 200) {
			throw new ServiceException(json.optString("msg"));
		}
		return json;
	}
}
