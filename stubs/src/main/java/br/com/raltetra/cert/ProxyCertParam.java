package br.com.raltetra.cert;

/**
 * Stand-in for the maker's licence module, which cannot be had here: it always refuses.
 */
public class ProxyCertParam {
	public static Object get(String name) throws Exception {
		throw new Exception("Licenca " + name + " recusada");
	}
}
