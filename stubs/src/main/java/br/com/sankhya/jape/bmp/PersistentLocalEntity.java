package br.com.sankhya.jape.bmp;

import br.com.sankhya.jape.vo.DynamicVO;
import br.com.sankhya.jape.vo.EntityVO;
import stubs.erp.Database;

/**
 * Stand-in for the ERP's persistent entity: one stored row. setValueObject writes the whole row.
 */
public class PersistentLocalEntity {
	private DynamicVO vo;

	public PersistentLocalEntity(DynamicVO vo) {
		this.vo = vo;
	}

	public EntityVO getValueObject() {
		return vo;
	}

	public void setValueObject(EntityVO value) throws Exception {
		vo = (DynamicVO) value;
		Database.update(vo, vo.values().keySet());
	}

	public void remove() throws Exception {
		Database.delete(vo.entity().name, Database.keyWhere(vo.entity()), vo.keptKey());
	}
}
