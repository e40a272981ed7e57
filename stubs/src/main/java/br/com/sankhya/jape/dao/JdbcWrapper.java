package br.com.sankhya.jape.dao;

import stubs.erp.Database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Stand-in for the ERP's JDBC session. The facade hands out one shared wrapper, so a session closed
 * by one caller is closed for all; getConnection gives null while it is closed.
 */
public class JdbcWrapper {
	private boolean open;

	public void openSession() {
		open = true;
	}

	public void closeSession() {
		open = false;
	}

	public static void closeSession(JdbcWrapper jdbc) {
		if (jdbc != null) {
			jdbc.closeSession();
		}
	}

	public Connection getConnection() throws SQLException {
		return open ? Database.connection() : null;
	}

	public PreparedStatement getPreparedStatement(String sql) throws SQLException {
		return Database.connection().prepareStatement(sql);
	}
}
