package br.com.sankhya.jape.wrapper;

/**
 * Stand-in for the ERP's DAO factory.
 */
public class JapeFactory {
	public static JapeWrapper dao(String entity) {
		return new JapeWrapper(entity);
	}
}
