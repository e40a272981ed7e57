/*
 * Builds and sends the integration's HTTP calls. Six SOAP operations each set LogUtil.SYNC to
 * their operation name, wrap their XML fragment in an envelope through montaRequestBody and pass
 * it to post, which shares doRequest with put. doRequest and get call Autenticacao.Login first and
 * then read its static credentials, so login comes before every such request, while postLogin
 * sends without it. Each request stores its HTTP status in the shared static responseCode, and any
 * status other than 200, 201 or 202 becomes an Exception.
 */
package br.com.raltetra.vtex.services;

import br.com.raltetra.vtex.utils.ConfigVtex;
import br.com.raltetra.vtex.utils.LogUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebService {
	/**
	 * Status of the most recent request made by doRequest, get or postLogin. It is set before the
	 * status check, so it also holds the failing code when those methods throw.
	 */
	public static int responseCode;
	public static final int maxResult = 50;
	
	/**
	 * xml must be only the inner content of the operation element, because montaRequestBody adds
	 * the operation tags and the envelope. The five methods below follow the same pattern with
	 * their own operation names.
	 */
	public static void productInsertUpdate(String url, String xml) throws Exception {
		LogUtil.SYNC = "ProductInsertUpdate";
		
		String content = montaRequestBody(xml, "ProductInsertUpdate");
		String soapAction = "http://tempuri.org/IService/ProductInsertUpdate";
		
		post(url, content, soapAction);
	}
	
	public static void stockKeepingUnitInsertUpdate(String url, String xml) throws Exception {
		LogUtil.SYNC = "StockKeepingUnitInsertUpdate";
		
		String content = montaRequestBody(xml, "StockKeepingUnitInsertUpdate");
		String soapAction = "http://tempuri.org/IService/StockKeepingUnitInsertUpdate";
		
		post(url, content, soapAction);
	}
	
	public static void stockKeepingUnitActive(String url, String xml) throws Exception {
		LogUtil.SYNC = "StockKeepingUnitActive";
		
		String content = montaRequestBody(xml, "StockKeepingUnitActive");
		String soapAction = "http://tempuri.org/IService/StockKeepingUnitActive";
		
		post(url, content, soapAction);
	}
	
	public static void imageServiceInsertUpdate(String url, String xml) throws Exception {
		LogUtil.SYNC = "ImageServiceInsertUpdate";
		
		String content = montaRequestBody(xml, "ImageServiceInsertUpdate");
		String soapAction = "http://tempuri.org/IService/ImageServiceInsertUpdate";
		
		post(url, content, soapAction);
	}
	
	public static void productEspecificationInsert(String url, String xml) throws Exception {
		LogUtil.SYNC = "ProductEspecificationInsert";
		
		String content = montaRequestBody(xml, "ProductEspecificationInsert");
		String soapAction = "http://tempuri.org/IService/ProductEspecificationInsert";
		
		post(url, content, soapAction);
	}
	
	public static void stockKeepingUnitEspecificationInsert(String url, String xml) throws Exception {
		LogUtil.SYNC = "StockKeepingUnitEspecificationInsert";
		
		String content = montaRequestBody(xml, "StockKeepingUnitEspecificationInsert");
		String soapAction = "http://tempuri.org/IService/StockKeepingUnitEspecificationInsert";
		
		post(url, content, soapAction);
	}
	
	/**
	 * xmlSource is inserted as is, without escaping, inside the tem-prefixed operation element.
	 * For example, service "StockKeepingUnitActive" gives
	 * <tem:StockKeepingUnitActive>xmlSource</tem:StockKeepingUnitActive> within soapenv:Body. The
	 * root declares the tem, vtex and arr prefixes, so xmlSource can use them.
	 */
	public static String montaRequestBody(String xmlSource, String service) throws Exception {
		StringBuilder xmlBody = new StringBuilder();
		
		String tagA = "<tem:"+service+">";
		String tagF = "</tem:"+service+">";
		
		xmlBody.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\" xmlns:vtex=\"http://schemas.datacontract.org/2004/07/Vtex.Commerce.WebApps.AdminWcfService.Contracts\" xmlns:arr=\"http://schemas.microsoft.com/2003/10/Serialization/Arrays\">");
		xmlBody.append("<soapenv:Header/>");
		
		xmlBody.append("<soapenv:Body>");
		xmlBody.append(tagA);
		
		xmlBody.append(xmlSource);
		
		xmlBody.append(tagF);
		xmlBody.append("</soapenv:Body>");
		
		xmlBody.append("</soapenv:Envelope>");
		
		return xmlBody.toString();
	}
	
	public static String put(String url, String content, String soapAction) throws Exception {
		return doRequest(url, content, soapAction, "PUT");
	}

	public static String post(String url, String content, String soapAction) throws Exception {
		return doRequest(url, content, soapAction, "POST");
	}
	
	/**
	 * Logs in, records the call in LogUtil's static fields, and sends content as UTF-8 with the
	 * Authorization header from Autenticacao.authWS. It then returns the body through
	 * convertUTF8toISO.
	 */
	private static String doRequest(String url, String content, String soapAction, String method) throws Exception {
		Autenticacao.Login();
		
		LogUtil.REQUEST = content;
		// Clears the previous call's response, so a log written during this call does not show
		// stale text.
		LogUtil.RESPONSE = null;
		LogUtil.METHOD = method;
		LogUtil.URL = url;
		
		URL obj = new URL(url);
		HttpURLConnection postConnection = (HttpURLConnection) obj.openConnection();
		postConnection.setRequestMethod(method);
		postConnection.setRequestProperty("Content-Type", "text/xml;charset=UTF-8");
		postConnection.setRequestProperty("Authorization", Autenticacao.authWS);
		postConnection.setRequestProperty("SOAPAction", soapAction);
		postConnection.setDoOutput(true);
		OutputStream os = postConnection.getOutputStream();
		os.write(content.getBytes("UTF-8"));
		os.flush();
		os.close();

		responseCode = postConnection.getResponseCode();
		StringBuffer response = new StringBuffer();
		StringBuffer body = new StringBuffer();
		
		// The status and message lines go only into the log text and the exception message. The
		// returned value holds just the body, and each line of the body is prefixed with "\n".
		response.append("\nPOST Response Code :  " + responseCode);
		response.append("\nPOST Response Message : " + postConnection.getResponseMessage());
		if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED || responseCode == HttpURLConnection.HTTP_ACCEPTED) {
			BufferedReader inr = new BufferedReader(new InputStreamReader(postConnection.getInputStream()));
			String inputLiner;
			while ((inputLiner = inr.readLine()) != null) {
				body.append("\n" + inputLiner);
			}
			inr.close();
			
		} else {
			// An error answer may come without a body, and then there is no error stream.
			if (postConnection.getErrorStream() != null) {
				BufferedReader inr = new BufferedReader(new InputStreamReader(postConnection.getErrorStream()));
				String inputLiner;
				while ((inputLiner = inr.readLine()) != null) {
					body.append("\n" + inputLiner);
				}
				inr.close();
			}
			
			response.append("\nPOST NOT WORKED");
			// The message carries the status, the message and any error body. LogUtil.RESPONSE
			// stays null in this case.
			throw new Exception(response.toString()+body.toString());
		}
		
		String responseBody = response.toString()+body.toString();
		LogUtil.RESPONSE = responseBody;
		// A new ConfigVtex is read on every successful request to check debugMode. When debugMode
		// is on, the exchange is logged through an Exception named Debug.
		ConfigVtex conf = new ConfigVtex();
		if (conf.debugMode) {
			LogUtil.saveLog(new Exception("Debug"));
		}
		
		// InputStreamReader decoded the stream with the platform default charset, and this call
		// re-decodes that text as UTF-8.
		return convertUTF8toISO(body.toString());
	}
	
	/**
	 * Uses the same read and failure handling as doRequest, but sends a JSON GET with the app key
	 * and token headers instead of Authorization. LogUtil.REQUEST keeps the previous call's value.
	 */
	public static String get(String url) throws Exception {
		Autenticacao.Login();
		
		LogUtil.METHOD = "GET";
		LogUtil.URL = url;
		
		URL urlForGetRequest = new URL(url);
		HttpURLConnection conection = (HttpURLConnection) urlForGetRequest.openConnection();
		conection.setRequestMethod("GET");
		conection.setRequestProperty("Content-Type", "application/json");
		conection.setRequestProperty("X-VTEX-API-AppToken", Autenticacao.appToken);
		conection.setRequestProperty("X-VTEX-API-AppKey", Autenticacao.appKey);
		
		responseCode = conection.getResponseCode();
		StringBuffer response = new StringBuffer();
		StringBuffer body = new StringBuffer();
		
		// No status lines are added here, so on success LogUtil.RESPONSE is the body alone, and a
		// failure message starts with "\nGET NOT WORKED".
		if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED|| responseCode == HttpURLConnection.HTTP_ACCEPTED) {
			BufferedReader inr = new BufferedReader(new InputStreamReader(conection.getInputStream()));
			String inputLiner;
			while ((inputLiner = inr.readLine()) != null) {
				body.append("\n" + inputLiner);
			}
			inr.close();
			
		} else {
			// An error answer may come without a body, and then there is no error stream.
			if (conection.getErrorStream() != null) {
				BufferedReader inr = new BufferedReader(new InputStreamReader(conection.getErrorStream()));
				String inputLiner;
				while ((inputLiner = inr.readLine()) != null) {
					body.append("\n" + inputLiner);
				}
				inr.close();
			}
			
			response.append("\nGET NOT WORKED");
			throw new Exception(response.toString()+body.toString());
		}
		
		String responseBody = response.toString()+body.toString();
		LogUtil.RESPONSE = responseBody;
		ConfigVtex conf = new ConfigVtex();
		if (conf.debugMode) {
			LogUtil.saveLog(new Exception("Debug"));
		}
		
		return convertUTF8toISO(body.toString());
	}
	
	/**
	 * Skips Autenticacao.Login and LogUtil. It returns the status, message and body joined
	 * together without conversion, and on failure it throws without reading the error body.
	 */
	public static String postLogin(String url, String content) throws Exception {
		
		URL obj = new URL(url);
		HttpURLConnection conection = (HttpURLConnection) obj.openConnection();
		conection.setRequestMethod("POST");
		conection.setRequestProperty("Content-Type", "application/json");
		conection.setDoOutput(true);
		OutputStream os = conection.getOutputStream();
		// getBytes() with no argument uses the platform default charset, unlike the explicit UTF-8
		// in doRequest.
		os.write(content.getBytes());
		os.flush();
		os.close();

		responseCode = conection.getResponseCode();
		StringBuffer response = new StringBuffer();
		
		response.append("\nPOST Response Code :  " + responseCode);
		response.append("\nPOST Response Message : " + conection.getResponseMessage());
		
		if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED || responseCode == HttpURLConnection.HTTP_ACCEPTED) {
			BufferedReader inr = new BufferedReader(new InputStreamReader(conection.getInputStream()));
			String inputLiner;
			while ((inputLiner = inr.readLine()) != null) {
				response.append("\n" + inputLiner);
			}
			inr.close();
			
		} else {
			response.append("\nPOST NOT WORKED");
			throw new Exception(response.toString());
		}
		
		return response.toString();
	}
	
	/**
	 * Reverses a decoding that turned each byte into one char. For example, UTF-8 bytes C3 A9 read
	 * as ISO-8859-1 appear as "Ã©", which encode back to C3 A9 and then decode to "é". Every Java
	 * platform supports both charsets.
	 */
	public static String convertUTF8toISO(String str) {
		try {
			return new String(str.getBytes("ISO-8859-1"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
	
	public static String convertUnicode(String str) {
		StringBuffer ostr = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);

			if ((ch >= 0x0020) && (ch <= 0x007e)) { // Does the char need to be converted to unicode?
				ostr.append(ch); // No.
			} else { // Yes.
				ostr.append("\\u"); // standard unicode format.
				String hex = Integer.toHexString(str.charAt(i) & 0xFFFF); // Get hex value of the char.
				for (int j = 0; j < 4 - hex.length(); j++)
					// Prepend zeros because unicode requires 4 digits
					ostr.append("0");
				ostr.append(hex.toLowerCase()); // standard unicode format.
			}
		}
		return (new String(ostr));
	}
}
