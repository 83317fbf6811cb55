/*
 * Sends a request with both timeouts set, posts the body as a UTF-8 form when one is given, and
 * reads a 200 reply whole, turning every other outcome into "".
 */
package com.mirobex.tools;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls to the SDK's server. Each answers the reply's body, or "" when the call fails.
 */
public class HttpRequest {
	/**
	 * Milliseconds, used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 15000;

	public static String sendGet(String url, String param) {
		// The param is appended after '?' as it stands, so it must already be URL-encoded.
		return send(url + "?" + param, null);
	}

	public static String sendPost(String url, String param) {
		return send(url, param);
	}

	private static String send(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// A non-null body alone makes the call a POST; sendGet passes null, so it stays a GET.
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200, such as a redirect or a 500, gives "" without reading the
			// body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) != -1;) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8").trim();
		} catch (Exception e) {
			Log.e("HttpRequest", "request to " + url + " failed", e);
			return "";
		} finally {
			if (conn != null) {
				// Runs on every path, including the early return and the caught failure.
				conn.disconnect();
			}
		}
	}
}
