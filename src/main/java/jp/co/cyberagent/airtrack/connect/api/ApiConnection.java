/*
 * Sends the SDK's HTTP requests to the base URL in the system property beacon.api.url, which is
 * read anew on every call. get returns the body of a 200 answer, and post sends a URL-encoded form
 * and returns whatever status comes back. Both get their connection from open and disconnect in
 * finally, and every failure, including a missing property or a refused connection, surfaces as
 * IOException.
 */
package jp.co.cyberagent.airtrack.connect.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * AirTrack API通信処理（接続先はシステムプロパティ beacon.api.url）
 */
public class ApiConnection {

	/**
	 * Used for both the connect and the read timeout, in milliseconds.
	 */
	private static final int TIMEOUT = 10 * 1000;

	private static HttpURLConnection open(String path) throws IOException {
		String baseUrl = System.getProperty("beacon.api.url");
		if (baseUrl == null) {
			throw new IOException("beacon.api.url is not set");
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		return connection;
	}

	/**
	 * GETしてレスポンス本文を返します。200以外は例外です。
	 */
	public static String get(String path) throws IOException {
		HttpURLConnection connection = open(path);
		try {
			// Any other status, even another 2xx, throws, so callers only ever get the body of a
			// 200 answer.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("GET " + path + " answered " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) {
				body.write(buffer, 0, n);
			}
			// All bytes are collected before decoding, so a multi-byte UTF-8 character that is
			// split across two reads still decodes correctly.
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * 名前と値を交互に並べたフィールドをフォーム形式でPOSTし、HTTPステータスを返します。
	 */
	public static int post(String path, String... namesAndValues) throws IOException {
		StringBuilder form = new StringBuilder();
		// Reads the arguments in pairs; with an odd count the last name has no value and is
		// dropped. For example, ("deviceId", "ad-id", "optOut", "1") gives
		// deviceId=ad-id&optOut=1. String.valueOf sends a null value as the text null.
		for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(namesAndValues[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(namesAndValues[i + 1]), "UTF-8"));
		}
		HttpURLConnection connection = open(path);
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// The status is returned unchecked, so each caller decides what counts as success.
			return connection.getResponseCode();
		} finally {
			connection.disconnect();
		}
	}
}
