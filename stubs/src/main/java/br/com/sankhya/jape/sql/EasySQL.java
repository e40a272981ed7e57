package br.com.sankhya.jape.sql;

import br.com.sankhya.jape.dao.JdbcWrapper;
import stubs.erp.Database;

import java.sql.CallableStatement;

/**
 * Stand-in for the ERP's procedure call: executeProcedure calls the named procedure without
 * arguments.
 */
public class EasySQL {

	public EasySQL(JdbcWrapper jdbc) {
	}

	public void executeProcedure(String name, Object in, Object out) throws Exception {
		CallableStatement call = Database.connection().prepareCall("CALL " + name + "()");
		call.execute();
		call.close();
	}

	public void reset() {
	}

	public void close() {
	}
}
