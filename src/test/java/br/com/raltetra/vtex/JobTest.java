/*
 * Base class for the job tests. Before each test it points SANKHYA_DB at an H2 in-memory database
 * and empties every table in the PUBLIC schema. It then starts a VtexServer, runs
 * stubs/example.sql with the store's address rewritten to that server's port, and mocks
 * ProxyCertParam statically; after each test the mock is closed and the store stopped. The helpers
 * press a button with rows built from name/value pairs, run a scheduled action and return its
 * lines, run SQL and read results as text, and read the body the store kept for a path.
 */
package br.com.raltetra.vtex;

import br.com.raltetra.cert.ProxyCertParam;
import br.com.sankhya.extensions.actionbutton.AcaoRotinaJava;
import br.com.sankhya.extensions.actionbutton.ContextoAcao;
import br.com.sankhya.extensions.actionbutton.Registro;
import org.cuckoo.core.ScheduledAction;
import org.cuckoo.core.ScheduledActionContext;
import org.h2.tools.RunScript;
import org.junit.After;
import org.junit.Before;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import stubs.erp.Database;
import stubs.vtex.VtexServer;

import java.io.StringReader;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each test starts behind the licence check, on the in-memory database holding stubs/example.sql
 * and a store's stand-in of its own holding stubs/example.json.
 */
public abstract class JobTest {
	protected VtexServer vtex;
	/**
	 * Opened in setUp, so ProxyCertParam.get answers Mockito's default null instead of throwing; a
	 * test may close and reopen it.
	 */
	protected MockedStatic<ProxyCertParam> licence;

	@Before
	public void setUp() throws Exception {
		System.setProperty("SANKHYA_DB", "jdbc:h2:mem:jobs");
		Connection db = Database.connection();
		// Rows are deleted but tables kept, so each test starts from the same schema with no data
		// left by the test before.
		for (String table : column("SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = 'PUBLIC'")) {
			db.createStatement().execute("DELETE FROM " + table);
		}
		// Port 0 is passed, and the port actually used is read back with vtex.port().
		vtex = VtexServer.start(0, "stubs/example.json");
		String data = new String(Files.readAllBytes(Paths.get("stubs/example.sql")), "UTF-8");
		RunScript.execute(db, new StringReader(data.replace("127.0.0.1:8089", "127.0.0.1:" + vtex.port())));
		licence = Mockito.mockStatic(ProxyCertParam.class);
	}

	@After
	public void tearDown() {
		// Mockito allows one static mock of a class per thread, so the next setUp's mockStatic
		// needs this close.
		licence.close();
		vtex.stop();
	}

	/** Presses the button with the selected rows, each "FIELD", value, ...; returns its message. */
	protected static String press(AcaoRotinaJava button, Object[]... rows) throws Exception {
		// With an empty params map, getParam returns null for every name.
		return press(button, new HashMap<String, Object>(), rows);
	}

	protected static String press(AcaoRotinaJava button, Map<String, Object> params, Object[]... rows) throws Exception {
		Registro[] linhas = new Registro[rows.length];
		for (int i = 0; i < rows.length; i++) {
			Map<String, Object> campos = new LinkedHashMap<String, Object>();
			// Each row alternates name and value, and an Integer becomes a BigDecimal:
			// row("CODPROD", 3) stores BigDecimal 3. An odd count throws
			// ArrayIndexOutOfBoundsException on the missing value.
			for (int f = 0; f < rows[i].length; f += 2) {
				Object value = rows[i][f + 1];
				campos.put((String) rows[i][f], value instanceof Integer ? new BigDecimal((Integer) value) : value);
			}
			linhas[i] = new Registro(campos);
		}
		ContextoAcao ctx = new ContextoAcao(linhas, params);
		button.doAction(ctx);
		// Null when the button set no message.
		return ctx.getMensagemRetorno();
	}

	protected static List<String> schedule(ScheduledAction action) {
		ScheduledActionContext ctx = new ScheduledActionContext();
		action.onTime(ctx);
		// The lines the action left in its context.
		return ctx.lines;
	}

	/**
	 * The varargs already form the array, so row("PEDIDO", id) reads as one selected row in press
	 * calls.
	 */
	protected static Object[] row(Object... fields) {
		return fields;
	}

	protected static void sql(String sql, Object... params) throws Exception {
		PreparedStatement ps = Database.prepare(sql, params);
		ps.executeUpdate();
		ps.close();
	}

	/** The first column of every row, as text. */
	protected static List<String> column(String sql, Object... params) throws Exception {
		PreparedStatement ps = Database.prepare(sql, params);
		ResultSet rs = ps.executeQuery();
		List<String> values = new ArrayList<String>();
		while (rs.next()) {
			values.add(rs.getString(1));
		}
		// Closing the statement also closes its result set; a SQL NULL comes back as a null entry.
		ps.close();
		return values;
	}

	/** The first column of the first row, as text, or null. */
	protected static String value(String sql, Object... params) throws Exception {
		List<String> values = column(sql, params);
		// Null both for no rows and for a SQL NULL in the first row; rows after the first are
		// ignored.
		return values.isEmpty() ? null : values.get(0);
	}

	/**
	 * Null when the store received nothing at that path.
	 */
	protected String stored(String path) {
		return vtex.stored.get(path);
	}
}
