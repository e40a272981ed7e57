package br.com.sankhya.dwf.services;

import br.com.sankhya.mgecomercial.model.centrais.cac.CACSP;

/**
 * Stand-in for the ERP's service lookup: the only service asked for is the note centre's.
 */
public class ServiceUtils {
	public static Object getStatelessFacade(String name, Class<?> home) {
		return new CACSP();
	}
}
