package br.com.raltetra.vtex.services;

import br.com.raltetra.vtex.utils.ConfigVtex;

/**
 * Credentials of the configuration row, read again before every request.
 */
public class Autenticacao {
	public static String appKey;
	public static String appToken;
	public static String authWS;

	public static void Login() throws Exception {
		ConfigVtex config = new ConfigVtex();
		appKey = config.appKey;
		appToken = config.appToken;
		authWS = config.authWS;
	}
}
