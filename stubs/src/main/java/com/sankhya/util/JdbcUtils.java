package com.sankhya.util;

import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Stand-in for the ERP's JDBC helper: closes quietly, null included.
 */
public class JdbcUtils {
	public static void closeStatement(Statement statement) {
		try {
			if (statement != null) {
				statement.close();
			}
		} catch (Exception e) {
		}
	}

	public static void closeResultSet(ResultSet resultSet) {
		try {
			if (resultSet != null) {
				resultSet.close();
			}
		} catch (Exception e) {
		}
	}
}
