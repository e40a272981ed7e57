/*
 * Sends one JSON request to the store's REST API and returns the response body as text. The four
 * verb methods only name the method. doRequest reloads the credentials, records the call in
 * LogUtil's static fields, sends the request, and reads either the success stream or the error
 * stream through read. The LogUtil fields stay set after a failure, so a caller that catches the
 * exception and calls LogUtil.saveLog logs this request, its URL and its response.
 */
package br.com.raltetra.vtex.services;

import br.com.raltetra.vtex.utils.ConfigVtex;
import br.com.raltetra.vtex.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * JSON counterpart of WebService: the REST calls, authenticated by the app key and token headers.
 */
public class Api {

	public static String get(String url) throws Exception {
		return doRequest(url, null, "GET");
	}

	public static String post(String url, String content) throws Exception {
		return doRequest(url, content, "POST");
	}

	public static String put(String url, String content) throws Exception {
		return doRequest(url, content, "PUT");
	}

	public static String patch(String url, String content) throws Exception {
		return doRequest(url, content, "PATCH");
	}

	/**
	 * Returns the response body alone. Any status but 200, 201 and 202 throws with the code and
	 * the body. A null content sends an empty body.
	 */
	private static String doRequest(String url, String content, String method) throws Exception {
		// This must run first: the two key headers below read Autenticacao's static fields, which
		// Login fills from the configuration.
		Autenticacao.Login();

		LogUtil.REQUEST = content;
		// Cleared so that a call failing before any response does not log the previous call's
		// response.
		LogUtil.RESPONSE = null;
		LogUtil.METHOD = method;
		LogUtil.URL = url;

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// HttpURLConnection has no PATCH, so it goes as a POST that names PATCH in the override
		// header.
		if (method.equals("PATCH")) {
			connection.setRequestMethod("POST");
			connection.setRequestProperty("X-HTTP-Method-Override", "PATCH");
		} else {
			connection.setRequestMethod(method);
		}
		connection.setRequestProperty("Content-Type", "application/json");
		connection.setRequestProperty("Accept", "application/json");
		connection.setRequestProperty("X-VTEX-API-AppKey", Autenticacao.appKey);
		connection.setRequestProperty("X-VTEX-API-AppToken", Autenticacao.appToken);
		// GET writes no body; setDoOutput on a GET would make HttpURLConnection send it as a POST.
		if (!method.equals("GET")) {
			connection.setDoOutput(true);
			OutputStream os = connection.getOutputStream();
			os.write(content == null ? new byte[0] : content.getBytes("UTF-8"));
			os.close();
		}

		int responseCode = connection.getResponseCode();
		// Any other status fails, 204 included, which then throws with an empty body.
		boolean ok = responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED
				|| responseCode == HttpURLConnection.HTTP_ACCEPTED;
		// getErrorStream can return null when there is no error body; read then yields an empty
		// string.
		String body = read(ok ? connection.getInputStream() : connection.getErrorStream());
		LogUtil.RESPONSE = "\n" + method + " Response Code :  " + responseCode + "\n" + body;
		if (!ok) {
			throw new Exception(method + " NOT WORKED: " + responseCode + " " + connection.getResponseMessage() + "\n" + body);
		}

		// In debug mode every successful call is logged too, as a row whose error reads Debug.
		ConfigVtex conf = new ConfigVtex();
		if (conf.debugMode) {
			LogUtil.saveLog(new Exception("Debug"));
		}
		return body;
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
		}
		return body.toString("UTF-8");
	}
}
