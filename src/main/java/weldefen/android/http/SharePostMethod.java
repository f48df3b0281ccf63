/*
 * Holds a target URL and a form parameter list for a later POST; the list is null until
 * setRequestBody, and then a fixed-size view of the given array.
 */
package weldefen.android.http;

import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;

public class SharePostMethod {

	private final String url;
	private List<NameValuePair> params;

	public SharePostMethod(String url) {
		this.url = url;
	}

	public void setRequestBody(NameValuePair[] params) {
		this.params = Arrays.asList(params);
	}

	public String getUrl() {
		return url;
	}

	public List<NameValuePair> getRequestParamList() {
		return params;
	}
}
