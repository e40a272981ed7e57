package br.com.sankhya.modelcore.util;

import br.com.sankhya.jape.EntityFacade;

/**
 * Stand-in for the ERP's facade factory: one facade for the process.
 */
public class EntityFacadeFactory {
	private static final EntityFacade facade = new EntityFacade();

	public static EntityFacade getDWFFacade() {
		return facade;
	}
}
