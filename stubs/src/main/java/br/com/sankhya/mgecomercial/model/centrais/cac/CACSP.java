package br.com.sankhya.mgecomercial.model.centrais.cac;

import br.com.sankhya.ws.ServiceContext;

/**
 * Stand-in for the ERP's note centre service; on no job path, it does nothing here.
 */
public class CACSP {
	public void incluirAlterarFinanceiro(ServiceContext ctx) throws Exception {
	}
}
