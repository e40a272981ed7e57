package br.com.sankhya.modelcore.util;

import stubs.erp.Database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Stand-in for the ERP's parameters: reads TSIPAR, the number when it has one, else the text.
 */
public class ParameterUtils {
	public static Object getParameter(String chave) throws Exception {
		PreparedStatement ps = Database.prepare("SELECT INTEIRO, TEXTO FROM TSIPAR WHERE CHAVE = ?", new Object[] { chave });
		ResultSet rs = ps.executeQuery();
		Object value = rs.next() ? (rs.getBigDecimal(1) != null ? rs.getBigDecimal(1) : rs.getString(2)) : null;
		ps.close();
		return value;
	}
}
