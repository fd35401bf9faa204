/*
 * Provides blocking GET and POST helpers. Each turns a query-style string into name/value pairs
 * and sends them URL-encoded as UTF-8. The body comes back only for status 200; any other status
 * becomes an IOException.
 */
package com.ixsarix.macaushop.http;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 同步HTTP请求: params is the "name=value&..." text the callers build; the result is the body.
 */
public class SyncHttp {

	public String httpGet(String url, String params) throws Exception {
		List<NameValuePair> pairs = toPairs(params);
		// With no pairs the URL is used unchanged.
		return execute(new HttpGet(pairs.isEmpty() ? url : url + "?" + URLEncodedUtils.format(pairs, "UTF-8")));
	}

	public String httpPost(String url, String params) throws Exception {
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(new UrlEncodedFormEntity(toPairs(params), "UTF-8"));
		return execute(httpPost);
	}

	private String execute(HttpUriRequest request) throws IOException {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpResponse httpResponse = client.execute(request);
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				throw new IOException("Unexpected HTTP status " + httpResponse.getStatusLine());
			}
			return EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
		} finally {
			// Each call makes its own client and shuts its connections down once the body has been
			// read, also when execute throws.
			client.getConnectionManager().shutdown();
		}
	}

	private List<NameValuePair> toPairs(String params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Example: "a=1&b&&c=x=y" gives a=1, b with an empty value, and c=x=y. Empty pieces are
		// skipped, and only the first '=' splits. The values are encoded again when sent, so
		// already-encoded text such as %20 goes out as %2520.
		for (String param : params.split("&")) {
			if (param.length() > 0) {
				int i = param.indexOf('=');
				pairs.add(i < 0 ? new BasicNameValuePair(param, "")
						: new BasicNameValuePair(param.substring(0, i), param.substring(i + 1)));
			}
		}
		return pairs;
	}
}
