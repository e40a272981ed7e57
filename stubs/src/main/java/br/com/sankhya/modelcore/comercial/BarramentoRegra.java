package br.com.sankhya.modelcore.comercial;

import br.com.sankhya.modelcore.auth.AuthenticationInfo;

/**
 * Stand-in for the ERP's rule bus of the note centre; the stand-in has no rules to run.
 */
public class BarramentoRegra {
	public static BarramentoRegra build(Class<?> owner, String rules, AuthenticationInfo auth) {
		return new BarramentoRegra();
	}
}
