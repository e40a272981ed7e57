package stubs.erp;

import br.com.sankhya.jape.vo.DynamicVO;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ERP's persistence layer: one H2 connection in Oracle mode (URL in SANKHYA_DB,
 * system property or environment, else a file under ./data) and the entity dictionary read from
 * erp.sql and every dicionario.sql on the class path, whose tables it creates when missing.
 */
public class Database {
	private static Connection connection;
	private static final Map<String, Entity> entities = new HashMap<String, Entity>();

	/** One entity of the dictionary: its table, key columns, columns and relations. */
	public static class Entity {
		public String name, table;
		public List<String> keys;
		public final Map<String, Integer> columns = new LinkedHashMap<String, Integer>();
		final Map<String, String[]> relations = new HashMap<String, String[]>();
	}

	public static synchronized Connection connection() throws SQLException {
		if (connection == null) {
			String url = System.getProperty("SANKHYA_DB", System.getenv("SANKHYA_DB"));
			url = (url == null ? "jdbc:h2:./data/erp" : url) + ";MODE=Oracle;DB_CLOSE_DELAY=-1;NON_KEYWORDS=VALUE";
			// The connection stays in auto-commit, the JDBC default, so each insert, update and
			// delete commits on its own, and nothing is undone when a later step fails, unlike the
			// ERP, which undoes an extension's writes with its transaction.
			connection = DriverManager.getConnection(url);
			try {
				load(Database.class.getClassLoader().getResource("erp.sql"));
				Enumeration<URL> scripts = Database.class.getClassLoader().getResources("dicionario.sql");
				while (scripts.hasMoreElements()) {
					load(scripts.nextElement());
				}
			} catch (Exception e) {
				connection = null;
				throw new SQLException("Dicionario nao carregado: " + e.getMessage(), e);
			}
		}
		return connection;
	}

	/** Runs a script's statements and reads its --entity and --relation lines. */
	private static void load(URL script) throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(script.openStream(), StandardCharsets.UTF_8));
		StringBuilder sql = new StringBuilder();
		List<String[]> relations = new ArrayList<String[]>();
		Statement st = connection.createStatement();
		for (String line; (line = in.readLine()) != null;) {
			String[] w = line.trim().split("\\s+");
			if (w[0].equals("--entity")) {
				Entity e = new Entity();
				e.name = w[1];
				e.table = w[2];
				e.keys = Arrays.asList(w[3].split(","));
				entities.put(e.name, e);
			} else if (w[0].equals("--relation")) {
				relations.add(w);
			} else if (!line.trim().startsWith("--")) {
				sql.append(line).append('\n');
				if (line.trim().endsWith(";")) {
					st.execute(sql.toString().trim().replaceAll(";$", ""));
					sql.setLength(0);
				}
			}
		}
		in.close();
		st.close();
		for (String[] w : relations) {
			String[] owner = w[1].split("\\.");
			entities.get(owner[0]).relations.put(owner[1], new String[] { w[2], w[3] });
		}
		for (Entity e : entities.values()) {
			e.columns.clear();
			ResultSet rs = connection.getMetaData().getColumns(null, null, e.table, null);
			while (rs.next()) {
				e.columns.put(rs.getString("COLUMN_NAME"), rs.getInt("DATA_TYPE"));
			}
			rs.close();
		}
	}

	public static Entity entity(String name) throws SQLException {
		connection();
		Entity e = entities.get(name);
		if (e == null) {
			throw new SQLException("Entidade nao encontrada: " + name);
		}
		return e;
	}

	/** Rows of the entity that match the where clause, in which "this" is the entity's table. */
	public static List<DynamicVO> select(String entityName, String where, Object[] params, String orderBy, int max)
			throws SQLException {
		Entity e = entity(entityName);
		String sql = "SELECT * FROM " + e.table + " this" + (where == null || where.trim().isEmpty() ? "" : " WHERE " + where)
				+ (orderBy == null ? "" : " ORDER BY " + orderBy) + (max > 0 ? " FETCH FIRST " + max + " ROWS ONLY" : "");
		PreparedStatement ps = prepare(sql, params);
		ResultSet rs = ps.executeQuery();
		List<DynamicVO> list = new ArrayList<DynamicVO>();
		while (rs.next()) {
			DynamicVO vo = new DynamicVO(e);
			for (Map.Entry<String, Integer> c : e.columns.entrySet()) {
				int type = c.getValue();
				vo.values().put(c.getKey(), type == Types.CLOB ? rs.getString(c.getKey())
						: type == Types.BLOB ? rs.getBytes(c.getKey()) : rs.getObject(c.getKey()));
			}
			vo.keep();
			list.add(vo);
		}
		ps.close();
		return list;
	}

	public static DynamicVO findByKey(String entityName, Object... keys) throws SQLException {
		Entity e = entity(entityName);
		List<DynamicVO> found = select(entityName, keyWhere(e), keys, null, 0);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Inserts the row; a single numeric key left null takes the next number, as in the ERP. */
	public static DynamicVO insert(DynamicVO vo) throws SQLException {
		Entity e = vo.entity();
		String key = e.keys.get(0);
		if (e.keys.size() == 1 && vo.getProperty(key) == null && e.columns.get(key) == Types.NUMERIC) {
			PreparedStatement ps = prepare("SELECT COALESCE(MAX(" + key + "), 0) + 1 FROM " + e.table, new Object[0]);
			ResultSet rs = ps.executeQuery();
			rs.next();
			vo.setProperty(key, rs.getBigDecimal(1));
			ps.close();
		}
		List<String> cols = new ArrayList<String>();
		for (Map.Entry<String, Object> v : vo.values().entrySet()) {
			if (v.getValue() != null) {
				cols.add(v.getKey()); // a null column takes the schema's default
			}
		}
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < cols.size(); i++) {
			marks.append(i == 0 ? "?" : ", ?");
		}
		execute("INSERT INTO " + e.table + " (" + join(cols, ", ") + ") VALUES (" + marks + ")", valuesOf(vo, cols));
		vo.keep();
		return vo;
	}

	/** Writes the given columns of the row that the value object was read or saved as. */
	public static void update(DynamicVO vo, Collection<String> cols) throws SQLException {
		if (cols.isEmpty()) {
			return;
		}
		Entity e = vo.entity();
		List<String> names = new ArrayList<String>(cols);
		List<Object> params = new ArrayList<Object>(Arrays.asList(valuesOf(vo, names)));
		params.addAll(Arrays.asList(vo.keptKey()));
		execute("UPDATE " + e.table + " SET " + join(names, " = ?, ") + " = ? WHERE " + keyWhere(e).replace("this.", ""),
				params.toArray());
		vo.keep();
	}

	public static void delete(String entityName, String where, Object[] params) throws SQLException {
		execute("DELETE FROM " + entity(entityName).table + " this WHERE " + where, params);
	}

	/** The rows of a named relation: the target rows whose columns equal the owner's. */
	public static List<DynamicVO> related(DynamicVO owner, String relation) throws SQLException {
		String[] r = owner.entity().relations.get(relation);
		if (r == null) {
			throw new SQLException("Relacionamento nao encontrado: " + owner.entity().name + "." + relation);
		}
		StringBuilder where = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		for (String pair : r[1].split(",")) {
			String[] cols = pair.split("=");
			where.append(where.length() == 0 ? "" : " AND ").append("this.").append(cols[1]).append(" = ?");
			params.add(owner.getProperty(cols[0]));
		}
		return select(r[0], where.toString(), params.toArray(), null, 0);
	}

	/** The database function SNK_PRECO: the product's price in the price table, or 0. */
	public static BigDecimal snkPreco(Connection c, BigDecimal codTab, BigDecimal codProd) throws SQLException {
		PreparedStatement ps = c.prepareStatement("SELECT VLRVENDA FROM TGFEXC WHERE CODTAB = ? AND CODPROD = ?");
		ps.setBigDecimal(1, codTab);
		ps.setBigDecimal(2, codProd);
		ResultSet rs = ps.executeQuery();
		BigDecimal price = rs.next() ? rs.getBigDecimal(1) : BigDecimal.ZERO;
		ps.close();
		return price;
	}

	public static PreparedStatement prepare(String sql, Object[] params) throws SQLException {
		PreparedStatement ps = connection().prepareStatement(sql);
		for (int i = 0; params != null && i < params.length; i++) {
			ps.setObject(i + 1, params[i]);
		}
		return ps;
	}

	private static void execute(String sql, Object[] params) throws SQLException {
		PreparedStatement ps = prepare(sql, params);
		ps.executeUpdate();
		ps.close();
	}

	/** "this.KEY1 = ? AND this.KEY2 = ?" for the entity's key. */
	public static String keyWhere(Entity e) {
		return "this." + join(e.keys, " = ? AND this.") + " = ?";
	}

	private static Object[] valuesOf(DynamicVO vo, List<String> cols) {
		Object[] values = new Object[cols.size()];
		for (int i = 0; i < values.length; i++) {
			Object v = vo.getProperty(cols.get(i));
			values[i] = v instanceof char[] ? new String((char[]) v) : v;
		}
		return values;
	}

	private static String join(List<String> parts, String sep) {
		StringBuilder sb = new StringBuilder();
		for (String p : parts) {
			sb.append(sb.length() == 0 ? "" : sep).append(p);
		}
		return sb.toString();
	}
}
