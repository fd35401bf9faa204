/*
 * Makes one blocking HTTP call. POST sends the pairs as a UTF-8 form body, and any other method
 * appends them to the URL as a query. The whole response body must parse as a JSON object.
 */
package com.ixsarix.macaushop;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Sends a GET or POST request with the given parameters and parses the body as a JSON object;
 * null when the request or the parsing fails.
 */
public class JSONParser {

	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		try {
			HttpUriRequest request;
			if ("POST".equals(method)) {
				HttpPost httpPost = new HttpPost(url);
				httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				request = httpPost;
			} else {
				// An empty list leaves the URL as given, with no trailing question mark.
				request = new HttpGet(params.isEmpty() ? url : url + "?" + URLEncodedUtils.format(params, "UTF-8"));
			}
			HttpResponse httpResponse = new DefaultHttpClient().execute(request);
			// The status code is not looked at: any body that is not a JSON object throws, and the
			// method returns null.
			return new JSONObject(EntityUtils.toString(httpResponse.getEntity(), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
