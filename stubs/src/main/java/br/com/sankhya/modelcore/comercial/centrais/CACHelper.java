package br.com.sankhya.modelcore.comercial.centrais;

import br.com.sankhya.ws.ServiceContext;

/**
 * Stand-in for the ERP's note centre helper; note removal is on no job path and does nothing here.
 */
public class CACHelper {
	public void excluirNotas(ServiceContext ctx) throws Exception {
	}
}
