package br.com.sankhya.jape.wrapper;

import br.com.sankhya.jape.vo.DynamicVO;
import br.com.sankhya.jape.wrapper.fluid.FluidCreateVO;
import br.com.sankhya.jape.wrapper.fluid.FluidUpdateVO;
import stubs.erp.Database;

import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the ERP's DAO of one entity.
 */
public class JapeWrapper {
	private final String entity;

	public JapeWrapper(String entity) {
		this.entity = entity;
	}

	/** The row with these key values, in the key's order, or null. */
	public DynamicVO findByPK(Object... keys) throws Exception {
		return Database.findByKey(entity, keys);
	}

	public Collection<DynamicVO> find(String where, Object... params) throws Exception {
		return Database.select(entity, where, params, null, 0);
	}

	public DynamicVO findOne(String where, Object... params) throws Exception {
		List<DynamicVO> found = Database.select(entity, where, params, null, 0);
		return found.isEmpty() ? null : found.get(0);
	}

	public FluidCreateVO create() throws Exception {
		return new FluidCreateVO(new DynamicVO(Database.entity(entity)));
	}

	public FluidUpdateVO prepareToUpdate(DynamicVO vo) {
		return new FluidUpdateVO(vo);
	}
}
