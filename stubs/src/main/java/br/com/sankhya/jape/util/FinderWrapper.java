package br.com.sankhya.jape.util;

/**
 * Stand-in for the ERP's finder: an entity, a where clause with "this." and ? parameters, and an
 * optional row limit and order.
 */
public class FinderWrapper {
	public final String entity;
	public final String where;
	public final Object[] params;
	public int maxResults;
	public String orderBy;

	public FinderWrapper(String entity, String where) {
		this(entity, where, new Object[0]);
	}

	public FinderWrapper(String entity, String where, Object[] params) {
		this.entity = entity;
		this.where = where;
		this.params = params;
	}

	public void setMaxResults(int maxResults) {
		this.maxResults = maxResults;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}
}
