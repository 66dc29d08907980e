/*
 * Runs blocking HTTP GETs and returns the body as text, turning every failure into "" after
 * logging it.
 */
package com.zenranex.sdk.util;


import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtils {

	/**
	 * Ten seconds, applied separately to connecting and to each read.
	 */
	private static final int TIMEOUT = 10 * 1000;

	/**
	 * GET 请求，返回UTF-8正文；连不上服务器或出错时返回""
	 */
	public static String doGet(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// getInputStream throws for HTTP error statuses, so those replies also end in the
			// catch and return "".
			Reader reader = new InputStreamReader(conn.getInputStream(),
					StandardCharsets.UTF_8);
			StringBuilder sb = new StringBuilder();
			char[] buf = new char[1024];
			int len;
			// Reads in 1024-char chunks until end of stream, appending only the len chars filled
			// each time.
			while ((len = reader.read(buf)) != -1) {
				sb.append(buf, 0, len);
			}
			reader.close();
			return sb.toString();
		} catch (Exception e) {
			LJLog.log("ZENRANEX", "doGet failed: " + url + " " + e, 6);
			return "";
		} finally {
			// Runs on success and failure alike, so the connection is released on both paths.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
