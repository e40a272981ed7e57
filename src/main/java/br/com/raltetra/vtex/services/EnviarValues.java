/*
 * Pushes specification values for products (VtexValProd rows) and SKUs (VtexValores rows) to a
 * REST endpoint as JSON. Each method opens a JDBC session, loads at most 300 rows matching a
 * filter, builds a payload per row, sends POST when the row has no DHINTEG and PUT to an
 * ID-suffixed URL otherwise, then stamps DHINTEG with the current time. The no-argument overloads
 * select rows never sent or changed since their last send. The static LogUtil fields are
 * overwritten per row, so they hold the current row's values whenever saveLog runs.
 */
package br.com.raltetra.vtex.services;

import br.com.sankhya.jape.EntityFacade;
import br.com.sankhya.jape.bmp.PersistentLocalEntity;
import br.com.sankhya.jape.dao.JdbcWrapper;
import br.com.sankhya.jape.util.FinderWrapper;
import br.com.sankhya.jape.vo.DynamicVO;
import br.com.sankhya.modelcore.util.EntityFacadeFactory;
import br.com.raltetra.vtex.parsers.ParseProductValue;
import br.com.raltetra.vtex.parsers.ParseSkuValue;
import br.com.raltetra.vtex.utils.ConfigVtex;
import br.com.raltetra.vtex.utils.LogUtil;

import com.sankhya.util.TimeUtils;

import java.util.Collection;

public class EnviarValues {

	public static void postProductValues() throws Exception {
		postProductValues("this.DTALTER > this.DHINTEG OR this.DHINTEG IS NULL ");

	}

	public static void postProductValues(String where) throws Exception {

		LogUtil.SYNC = "ProductsSpecification";

		JdbcWrapper jdbc = null;

		try {
			EntityFacade dwfEntityFacade = EntityFacadeFactory.getDWFFacade();

			jdbc = dwfEntityFacade.getJdbcWrapper();
			jdbc.openSession();

			FinderWrapper finder = new FinderWrapper("VtexValProd", where, new Object[0]);
			// Only 300 rows per call, oldest DTALTER first; the rest are taken by later calls once
			// these rows are stamped and leave the default filter.
			finder.setMaxResults(300);
			finder.setOrderBy("this.DTALTER");
			Collection<PersistentLocalEntity> colletionPLE = dwfEntityFacade.findByDynamicFinder(finder);

			ConfigVtex serv = new ConfigVtex();
			String url = serv.url;
			LogUtil.URL = url;

			for (PersistentLocalEntity itemPLE : colletionPLE) {
				if (jdbc.getConnection() == null)
					jdbc.openSession();
				try {
					DynamicVO valVO = (DynamicVO) itemPLE.getValueObject();

					LogUtil.REGISTRO = valVO.asBigDecimal("CODPROD").toString();

					// Criar Especificação
					url = serv.url;
					String content = ParseProductValue.toJson(valVO);
					LogUtil.REQUEST = content;

					// A null DHINTEG means the row was never sent, so it is created; otherwise the
					// existing record is addressed by ID, e.g. ID 42 sends PUT to the base URL
					// plus /42.
					if (valVO.asTimestamp("DHINTEG") == null) {
						Api.post(url, content);
					} else {
						url += "/" + valVO.asBigDecimal("ID").toString();
						Api.put(url, content);
					}

					// Reached only when the request did not throw; a failing row is logged by the
					// catch below, keeps its old DHINTEG and matches the default filter again next
					// run.
					valVO.setProperty("DHINTEG", TimeUtils.getNow());
					itemPLE.setValueObject(valVO);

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

	public static void postSkutValues() throws Exception {
		postSkutValues("this.DTALTER > this.DHINTEG OR this.DHINTEG IS NULL ");

	}

	public static void postSkutValues(String where) throws Exception {

		LogUtil.SYNC = "StockKeepingUnitSpecification";

		JdbcWrapper jdbc = null;

		try {
			EntityFacade dwfEntityFacade = EntityFacadeFactory.getDWFFacade();

			jdbc = dwfEntityFacade.getJdbcWrapper();
			jdbc.openSession();

			FinderWrapper finder = new FinderWrapper("VtexValores", where, new Object[0]);
			finder.setMaxResults(300);
			finder.setOrderBy("this.DTALTER");
			Collection<PersistentLocalEntity> colletionPLE = dwfEntityFacade.findByDynamicFinder(finder);

			ConfigVtex serv = new ConfigVtex();
			String url = serv.url;
			LogUtil.URL = url;

			for (PersistentLocalEntity itemPLE : colletionPLE) {
				if (jdbc.getConnection() == null)
					jdbc.openSession();
				try {
					DynamicVO valVO = (DynamicVO) itemPLE.getValueObject();

					String idValue = valVO.asBigDecimal("ID").toString();
					LogUtil.REGISTRO = idValue;

					// Criar Especificação
					url = serv.epSkuSpecification;
					// Every {skuId} placeholder in the template is replaced by the row ID; with ID
					// 42, an update then also appends /42 to that filled-in URL.
					url = url.replaceAll("\\{skuId\\}", idValue);

					String content = ParseSkuValue.toJson(valVO);

					LogUtil.URL = url;
					LogUtil.REQUEST = content;

					if (valVO.asTimestamp("DHINTEG") == null) {
						Api.post(url, content);
					} else {
						url += "/" + valVO.asBigDecimal("ID").toString();
						Api.put(url, content);
					}

					valVO.setProperty("DHINTEG", TimeUtils.getNow());
					itemPLE.setValueObject(valVO);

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
