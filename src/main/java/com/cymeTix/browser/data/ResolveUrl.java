/*
 * Splits a URL's query string into a parameter map, but only when the host matches one of the two
 * in URLs; GetID wraps this to return the "id" parameter or null.
 */
package com.cymeTix.browser.data;

import android.util.Log;

import com.cymeTix.browser.URLs;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ResolveUrl {
	/**
	 * Cleared at the start of each analysis, so it holds only the last URL's parameters; it stays
	 * empty for other hosts or malformed URLs.
	 */
	private Map<String, String> paramMap = new HashMap<String, String>();
	private String tbHost = URLs.TB_HOST;
	private String tmHost = URLs.TM_HOST;

	public static String GetID(String urlString) {
		// The whole URL is decoded first, so an encoded '&' or '=' inside a value acts as a
		// separator.
		String deString = URLDecoder.decode(urlString);
		Log.i("decode", deString);
		ResolveUrl resolver = new ResolveUrl();
		resolver.analysis(deString);
		String id = resolver.getParam("id");
		if (id == null) {
			Log.i("id", "null");
			id = null;
		} else {
			Log.e("id", id);
		}
		return id;
	}

	// Collects the query parameters, but only for Taobao/Tmall item pages
	public void analysis(String urlString) {
		paramMap.clear();
		try {
			URL url = new URL(urlString);
			Log.i("Host", url.getHost());
			if (url.getHost().equals(tbHost) || url.getHost().equals(tmHost)) {
				Log.i("url", urlString);
				// For "...?id=123&spm=a#top" the text after '?' is "id=123&spm=a#top", the
				// fragment is cut off, and the pairs are "id=123" and "spm=a"; with no '?',
				// indexOf gives -1 and parsing starts at index 0.
				String[] params = urlString.substring(urlString.indexOf('?') + 1).split("#", 2)[0].split("&");
				for (String param : params) {
					String[] keyValue = param.split("=");
					// "a=b" (length 2) is kept; "k=" splits to ["k"] and "a=b=c" to three parts,
					// and both are skipped; a repeated key keeps its last value.
					if (keyValue.length % 2 == 0) {
						paramMap.put(keyValue[0], keyValue[1]);
					}
				}
			}
		} catch (MalformedURLException e) {
			// A malformed URL leaves the map empty, so every lookup returns null.
			e.printStackTrace();
		}

	}

	public String getParam(String key) {
		return (paramMap.get(key) == null) ? null : paramMap.get(key);
	}
}
