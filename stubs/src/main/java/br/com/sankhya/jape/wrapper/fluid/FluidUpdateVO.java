package br.com.sankhya.jape.wrapper.fluid;

import br.com.sankhya.jape.vo.DynamicVO;
import stubs.erp.Database;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the ERP's fluent update: the fields set are written to the row, and to the value
 * object.
 */
public class FluidUpdateVO {
	private final DynamicVO vo;
	private final Set<String> changed = new LinkedHashSet<String>();

	public FluidUpdateVO(DynamicVO vo) {
		this.vo = vo;
	}

	public FluidUpdateVO set(String name, Object value) {
		vo.setProperty(name, value);
		changed.add(name);
		return this;
	}

	public void update() throws Exception {
		Database.update(vo, changed);
	}
}
