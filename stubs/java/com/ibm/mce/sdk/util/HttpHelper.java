// Stands in for the push SDK class com.ibm.mce.sdk.util.HttpHelper: JSON posts over HttpURLConnection.
package com.ibm.mce.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts JSON and returns the status and body.
 */
public class HttpHelper {

	/**
	 * The answer to a request.
	 */
	public static class Response {
		private final int httpResponseCode;
		private final String httpResponseMessage;
		private final String responseMessage;

		public Response(int httpResponseCode, String httpResponseMessage, String responseMessage) {
			this.httpResponseCode = httpResponseCode;
			this.httpResponseMessage = httpResponseMessage;
			this.responseMessage = responseMessage;
		}

		public int getHttpResponseCode() {
			return httpResponseCode;
		}

		/** The HTTP status text. */
		public String getHttpResponseMessage() {
			return httpResponseMessage;
		}

		/** The response body. */
		public String getResponseMessage() {
			return responseMessage;
		}
	}

	public static Response postJson(String url, String json) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			out.close();
			int code = connection.getResponseCode();
			InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				int read;
				while ((read = in.read(buffer)) != -1) {
					body.write(buffer, 0, read);
				}
				in.close();
			}
			return new Response(code, connection.getResponseMessage(), body.toString("UTF-8"));
		} finally {
			connection.disconnect();
		}
	}
}
