/*
 * Sends product (VtexValProd) and SKU (VtexValores) specification values to the WebService insert
 * operations as XML. Each method opens a JDBC session, finds up to 300 rows ordered by DTALTER,
 * and per row builds the XML, calls the insert and sets DHINTEG to now. No branch depends on
 * DHINTEG, so a row that was sent before and then edited is inserted again. The no-argument
 * overloads pass a filter for rows with no DHINTEG or a DTALTER later than it.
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

public class EnviarValuesWS {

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
			// The 300-row cap with DTALTER ordering means the oldest pending changes go first and
			// a large backlog drains over several calls.
			finder.setMaxResults(300);
			finder.setOrderBy("this.DTALTER");
			Collection<PersistentLocalEntity> colletionPLE = dwfEntityFacade.findByDynamicFinder(finder);

			ConfigVtex serv = new ConfigVtex();
			String url = serv.url;
			LogUtil.URL = url;

			for (PersistentLocalEntity itemPLE : colletionPLE) {
				// If the wrapper reports no connection before the next row, the session is opened
				// again before that row is handled.
				if (jdbc.getConnection() == null)
					jdbc.openSession();
				try {
					DynamicVO valVO = (DynamicVO) itemPLE.getValueObject();

					LogUtil.REGISTRO = valVO.asBigDecimal("CODPROD").toString();

					// Criar Especificação
					url = serv.url;
					String content = ParseProductValue.toXML(valVO);
					LogUtil.REQUEST = content;

					WebService.productEspecificationInsert(url, content);

					// Skipped when the insert throws, so a failed row keeps its DHINTEG and the
					// default filter picks it up again.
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

					// SKU rows are logged by their ID; the product method above logs CODPROD
					// instead.
					LogUtil.REGISTRO = valVO.asBigDecimal("ID").toString();

					// Criar Especificação
					url = serv.url;
					String content = ParseSkuValue.toXML(valVO);
					LogUtil.REQUEST = content;

					WebService.stockKeepingUnitEspecificationInsert(url, content);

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
