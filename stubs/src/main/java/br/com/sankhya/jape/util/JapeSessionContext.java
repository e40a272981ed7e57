package br.com.sankhya.jape.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ERP's session properties.
 */
public class JapeSessionContext {
	/**
	 * One map holds the properties for the whole process and has no getter, unlike the ERP, whose
	 * JapeSessionContext.getProperty gives a stored value back.
	 */
	private static final Map<String, Object> properties = new HashMap<String, Object>();

	public static void putProperty(String name, Object value) {
		properties.put(name, value);
	}
}
