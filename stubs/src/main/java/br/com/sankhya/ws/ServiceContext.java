package br.com.sankhya.ws;

import org.jdom.Element;

/**
 * Stand-in for the ERP's service call context: authentication, temp folder and request body.
 */
public class ServiceContext {
	private static ServiceContext current = new ServiceContext(null);
	private Object autentication;
	private Object tempFolder;
	private Element requestBody;

	public ServiceContext(Object request) {
	}

	public static ServiceContext getCurrent() {
		return current;
	}

	public void makeCurrent() {
		current = this;
	}

	public Object getAutentication() {
		return autentication;
	}

	public void setAutentication(Object autentication) {
		this.autentication = autentication;
	}

	public Object getTempFolder() {
		return tempFolder;
	}

	public void setTempFolder(Object tempFolder) {
		this.tempFolder = tempFolder;
	}

	public Element getRequestBody() {
		return requestBody;
	}

	public void setRequestBody(Element requestBody) {
		this.requestBody = requestBody;
	}
}
