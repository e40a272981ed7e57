package br.com.sankhya.jape.wrapper.fluid;

import br.com.sankhya.jape.vo.DynamicVO;
import stubs.erp.Database;

/**
 * Stand-in for the ERP's fluent insert: fields set one by one, then saved.
 */
public class FluidCreateVO {
	private final DynamicVO vo;

	public FluidCreateVO(DynamicVO vo) {
		this.vo = vo;
	}

	public FluidCreateVO set(String name, Object value) {
		vo.setProperty(name, value);
		return this;
	}

	public DynamicVO save() throws Exception {
		return Database.insert(vo);
	}
}
