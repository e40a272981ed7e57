package br.com.sankhya.jape.vo;

import stubs.erp.Database;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ERP's DynamicVO: one row of an entity, its fields by column name. Asking for a
 * field that the entity does not have throws; asBoolean is true for 'S'; asInt and asDouble give 0
 * for null.
 */
public class DynamicVO implements EntityVO {
	private final Database.Entity entity;
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();
	private Object[] keptKey;

	public DynamicVO(Database.Entity entity) {
		this.entity = entity;
		for (String column : entity.columns.keySet()) {
			values.put(column, null);
		}
	}

	public Database.Entity entity() {
		return entity;
	}

	public Map<String, Object> values() {
		return values;
	}

	/** Remembers the key, which later updates use to find the row. */
	public void keep() {
		keptKey = new Object[entity.keys.size()];
		for (int i = 0; i < keptKey.length; i++) {
			keptKey[i] = values.get(entity.keys.get(i));
		}
	}

	public Object[] keptKey() {
		return keptKey;
	}

	public Object getProperty(String name) {
		if (!values.containsKey(name)) {
			throw new IllegalArgumentException("Campo " + name + " nao existe na entidade " + entity.name);
		}
		return values.get(name);
	}

	public void setProperty(String name, Object value) {
		getProperty(name);
		values.put(name, value);
	}

	public String asString(String name) {
		Object v = getProperty(name);
		return v == null ? null : v instanceof char[] ? new String((char[]) v) : v.toString();
	}

	public BigDecimal asBigDecimal(String name) {
		Object v = getProperty(name);
		return v == null || v instanceof BigDecimal ? (BigDecimal) v : new BigDecimal(v.toString());
	}

	public BigDecimal asBigDecimalOrZero(String name) {
		BigDecimal v = asBigDecimal(name);
		return v == null ? BigDecimal.ZERO : v;
	}

	public int asInt(String name) {
		BigDecimal v = asBigDecimal(name);
		return v == null ? 0 : v.intValue();
	}

	public double asDouble(String name) {
		BigDecimal v = asBigDecimal(name);
		return v == null ? 0 : v.doubleValue();
	}

	public boolean asBoolean(String name) {
		return "S".equals(asString(name));
	}

	public Timestamp asTimestamp(String name) {
		Object v = getProperty(name);
		return v == null || v instanceof Timestamp ? (Timestamp) v : new Timestamp(((java.util.Date) v).getTime());
	}

	public char[] asClob(String name) {
		String v = asString(name);
		return v == null ? null : v.toCharArray();
	}

	public byte[] asBlob(String name) {
		return (byte[]) getProperty(name);
	}

	/** The related row, or null when there is none. */
	public DynamicVO asDymamicVO(String relation) {
		Collection<DynamicVO> rows = asCollection(relation);
		return rows.isEmpty() ? null : rows.iterator().next();
	}

	public Collection<DynamicVO> asCollection(String relation) {
		try {
			List<DynamicVO> rows = Database.related(this, relation);
			return new ArrayList<DynamicVO>(rows);
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}
}
