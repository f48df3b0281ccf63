/*
 * Sends a URL-encoded form POST and returns the reply body decoded as UTF-8; the connection is
 * disconnected on every path.
 */
package weldefen.android.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

import weldefen.android.utils.FileUtils;

public class HttpConnection {

	/**
	 * 以表单 POST 参数, 返回回复的内容; 出错时抛出 IOException.
	 */
	public static String syncConnect(String url, List<NameValuePair> params)
			throws IOException {
		StringBuilder body = new StringBuilder();
		// Example: pairs (a, "x y") and (b, null) encode to a=x+y&b=; a null value is sent as
		// empty, and & is added only after the first pair.
		for (NameValuePair pair : params) {
			body.append(body.length() == 0 ? "" : "&")
					.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// The body must be written before getResponseCode, which completes the request.
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any non-200 status becomes an IOException carrying the URL and code, so the body of
			// an error reply is never read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException(url + ": " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			FileUtils.copy(in, reply);
			in.close();
			return reply.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
