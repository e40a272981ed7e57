/*
 * Creates specification groups (VtexGrupo) and specifications (VtexEspec) at the remote endpoints
 * and stores the IDs that come back. postEspecs() runs the group step first, then the
 * specification step with a filter for rows never sent or changed after their last send. Each step
 * opens its own JDBC session, loads at most 300 rows and handles each row in its own try, so a
 * failing row is logged and left as it was for the next run.
 */
package br.com.raltetra.vtex.services;

import br.com.sankhya.jape.EntityFacade;
import br.com.sankhya.jape.bmp.PersistentLocalEntity;
import br.com.sankhya.jape.dao.JdbcWrapper;
import br.com.sankhya.jape.util.FinderWrapper;
import br.com.sankhya.jape.vo.DynamicVO;
import br.com.sankhya.modelcore.util.EntityFacadeFactory;
import br.com.raltetra.vtex.models.SpecificationGroup;
import br.com.raltetra.vtex.parsers.ParseEspecs;
import br.com.raltetra.vtex.utils.ConfigVtex;
import br.com.raltetra.vtex.utils.LogUtil;

import com.sankhya.util.TimeUtils;

import java.math.BigDecimal;
import java.util.Collection;

public class EnvioEspecs {

	public static void postEspecs() throws Exception {
		postGrupo();
		postEspecs("this.DTALTER > this.DHINTEG OR this.DHINTEG IS NULL ");
	}

	public static void postGrupo() throws Exception {

		// Grupos

		LogUtil.METHOD = "Post";
		LogUtil.SYNC = "Grupo";

		JdbcWrapper jdbc = null;

		try {
			EntityFacade dwfEntityFacade = EntityFacadeFactory.getDWFFacade();

			jdbc = dwfEntityFacade.getJdbcWrapper();
			jdbc.openSession();

			ConfigVtex serv = new ConfigVtex();

			// Groups are selected only by a null IDVTEX, so each group is posted once; storing
			// IDVTEX from the response removes it from later runs.
			FinderWrapper finder = new FinderWrapper("VtexGrupo", "this.IDVTEX is null");
			finder.setMaxResults(300);
			Collection<PersistentLocalEntity> colletionPLE = dwfEntityFacade.findByDynamicFinder(finder);

			for (PersistentLocalEntity itemPLE : colletionPLE) {
				try {
					DynamicVO groupVO = (DynamicVO) itemPLE.getValueObject();

					// Criar Grupo de Especificação
					String url = serv.epGrupoEspecs;
					LogUtil.URL = url;

					String content = ParseEspecs.toGroupJson(groupVO);
					LogUtil.REQUEST = content;
					String response = Api.post(url, content);

					SpecificationGroup group = ParseEspecs.fromGroupJson(response);

					// The Id parsed from the POST response becomes IDVTEX; if parsing fails, the
					// catch logs it and the group stays unsent.
					groupVO.setProperty("IDVTEX", new BigDecimal(group.Id));
					itemPLE.setValueObject(groupVO);

				} catch (Exception e) {
					LogUtil.saveLog(e);
					e.printStackTrace();
				}

			}
		} catch (Exception e) {
			throw e;
		} finally {
			jdbc.closeSession();
		}
	}

	public static void postEspecs(String where) throws Exception {

		// Especificação

		LogUtil.METHOD = "Post";
		LogUtil.SYNC = "Especs";

		JdbcWrapper jdbc = null;

		try {
			EntityFacade dwfEntityFacade = EntityFacadeFactory.getDWFFacade();

			jdbc = dwfEntityFacade.getJdbcWrapper();
			jdbc.openSession();

			ConfigVtex serv = new ConfigVtex();

			FinderWrapper finder = new FinderWrapper("VtexEspec", where);
			finder.setMaxResults(300);
			Collection<PersistentLocalEntity> colletionPLE = dwfEntityFacade.findByDynamicFinder(finder);

			for (PersistentLocalEntity itemPLE : colletionPLE) {
				try {
					DynamicVO especVO = (DynamicVO) itemPLE.getValueObject();

					// Specifications with no FIELDGROUPID are skipped without stamping DHINTEG, so
					// they match the default filter again each run until that field is set.
					if (especVO.asBigDecimal("FIELDGROUPID") == null)
						continue;

					// Criar Especificação; one already created (IDVTEX set) is updated by PUT.
					String url = serv.epEspecs;
					LogUtil.URL = url;

					String content = ParseEspecs.toJson(especVO);
					LogUtil.REQUEST = content;
					String response = especVO.asBigDecimal("IDVTEX") == null ? Api.post(url, content) : Api.put(url, content);

					// The response is parsed and its intValue becomes the new IDVTEX, replacing
					// whatever ID the row had.
					BigDecimal id = new BigDecimal(ParseEspecs.fromJson(response).intValue());

					// DHINTEG and IDVTEX are saved together and only after the POST or PUT has
					// returned.
					especVO.setProperty("DHINTEG", TimeUtils.getNow());

					especVO.setProperty("IDVTEX", id);
					itemPLE.setValueObject(especVO);

				} catch (Exception e) {
					LogUtil.saveLog(e);
					e.printStackTrace();
				}

			}
		} catch (Exception e) {
			throw e;
		} finally {
			jdbc.closeSession();
		}
	}

}
