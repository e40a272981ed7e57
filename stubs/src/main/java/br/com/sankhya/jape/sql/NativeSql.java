package br.com.sankhya.jape.sql;

import br.com.sankhya.jape.dao.JdbcWrapper;
import stubs.erp.Database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the ERP's native SQL: text appended in pieces, :NAME parameters.
 */
public class NativeSql {
	private final StringBuilder sql = new StringBuilder();
	private final Map<String, Object> named = new HashMap<String, Object>();
	private PreparedStatement statement;

	/**
	 * This stub ignores the wrapper and queries through Database.prepare, unlike the ERP's class,
	 * which uses the wrapper's connection.
	 */
	public NativeSql(JdbcWrapper jdbc) {
	}

	public void appendSql(String text) {
		sql.append(text);
	}

	public void setNamedParameter(String name, Object value) {
		named.put(name, value);
	}

	public ResultSet executeQuery() throws Exception {
		List<Object> params = new ArrayList<Object>();
		Matcher m = Pattern.compile(":([A-Za-z_][A-Za-z0-9_]*)").matcher(sql);
		while (m.find()) {
			params.add(named.get(m.group(1)));
		}
		statement = Database.prepare(m.replaceAll("?"), params.toArray());
		return statement.executeQuery();
	}

	public static void releaseResources(NativeSql sql) throws Exception {
		if (sql != null && sql.statement != null) {
			sql.statement.close();
		}
	}
}
