package br.com.sankhya.jape;

import br.com.sankhya.jape.bmp.PersistentLocalEntity;
import br.com.sankhya.jape.dao.JdbcWrapper;
import br.com.sankhya.jape.util.FinderWrapper;
import br.com.sankhya.jape.vo.DynamicVO;
import br.com.sankhya.jape.vo.EntityVO;
import stubs.erp.Database;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for the ERP's entity facade, over the stand-in's database.
 */
public class EntityFacade {
	private final JdbcWrapper jdbc = new JdbcWrapper();

	public JdbcWrapper getJdbcWrapper() {
		return jdbc;
	}

	/** key is one value or an Object[] of the key's values; throws when there is no such row. */
	public PersistentLocalEntity findEntityByPrimaryKey(String entity, Object key) throws Exception {
		DynamicVO vo = Database.findByKey(entity, key instanceof Object[] ? (Object[]) key : new Object[] { key });
		if (vo == null) {
			throw new Exception("Registro nao encontrado em " + entity);
		}
		return new PersistentLocalEntity(vo);
	}

	public Collection<PersistentLocalEntity> findByDynamicFinder(FinderWrapper finder) throws Exception {
		Collection<PersistentLocalEntity> found = new ArrayList<PersistentLocalEntity>();
		for (DynamicVO vo : Database.select(finder.entity, finder.where, finder.params, finder.orderBy, finder.maxResults)) {
			found.add(new PersistentLocalEntity(vo));
		}
		return found;
	}

	public EntityVO getDefaultValueObjectInstance(String entity) throws Exception {
		return new DynamicVO(Database.entity(entity));
	}

	public PersistentLocalEntity createEntity(String entity, EntityVO vo) throws Exception {
		return new PersistentLocalEntity(Database.insert((DynamicVO) vo));
	}

	public void removeByCriteria(FinderWrapper finder) throws Exception {
		Database.delete(finder.entity, finder.where, finder.params);
	}
}
