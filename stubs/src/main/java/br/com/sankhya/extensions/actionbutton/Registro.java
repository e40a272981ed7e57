package br.com.sankhya.extensions.actionbutton;

import java.util.Map;

/**
 * Stand-in for one selected row of the ERP's screen: its fields by name.
 */
public class Registro {
	private final Map<String, Object> campos;

	public Registro(Map<String, Object> campos) {
		this.campos = campos;
	}

	public Object getCampo(String name) {
		return campos.get(name);
	}
}
