/*
 * Refreshes stock data through EstoqueController, then sends each changed warehouse stock level to
 * the inventory endpoint with a PUT. VtexInventario rows whose sent copies (ESTOQUE_INT,
 * UNLIMITEDQUANTITY_INT) differ from the current values are selected, at most 300 per call, and
 * after each PUT the current values are copied into those fields.
 */
package br.com.raltetra.vtex.services;

import br.com.sankhya.jape.EntityFacade;
import br.com.sankhya.jape.bmp.PersistentLocalEntity;
import br.com.sankhya.jape.dao.JdbcWrapper;
import br.com.sankhya.jape.util.FinderWrapper;
import br.com.sankhya.jape.vo.DynamicVO;
import br.com.sankhya.modelcore.util.EntityFacadeFactory;
import br.com.raltetra.vtex.controllers.EstoqueController;
import br.com.raltetra.vtex.parsers.ParseInventory;
import br.com.raltetra.vtex.utils.ConfigVtex;
import br.com.raltetra.vtex.utils.LogUtil;

import java.util.Collection;

public class EnvioInventory {

	public static void putEstoque() throws Exception {

		LogUtil.METHOD = "PUT";
		LogUtil.SYNC = "Inventory";

		JdbcWrapper jdbc = null;

		try {
			EntityFacade dwfEntityFacade = EntityFacadeFactory.getDWFFacade();

			jdbc = dwfEntityFacade.getJdbcWrapper();
			jdbc.openSession();

			ConfigVtex serv = new ConfigVtex();

			// Runs before the query so the finder sees whatever the controller has just updated.
			EstoqueController.atualizaEstoque();

			FinderWrapper finder = new FinderWrapper("VtexInventario",
					"this.ESTOQUE_INT IS NULL OR this.ESTOQUE_INT <> this.ESTOQUE OR this.UNLIMITEDQUANTITY <> this.UNLIMITEDQUANTITY_INT",
					new Object[0]);
			finder.setMaxResults(300);
			Collection<PersistentLocalEntity> colletionPLE = dwfEntityFacade.findByDynamicFinder(finder);

			for (PersistentLocalEntity itemPLE : colletionPLE) {
				DynamicVO invVO = (DynamicVO) itemPLE.getValueObject();

				// For example, ID 15 and WAREHOUSEID 2 replace the first {skuId} and {warehouseId}
				// with 15 and 2.
				String url = serv.epEstoques.replaceFirst("\\{skuId\\}", invVO.asBigDecimal("ID").toString());
				url = url.replaceFirst("\\{warehouseId\\}", invVO.asString("WAREHOUSEID"));

				LogUtil.URL = url;
				String content = ParseInventory.toJson(invVO);
				LogUtil.REQUEST = content;
				Api.put(url, content);

				invVO.setProperty("ESTOQUE_INT", invVO.asBigDecimal("ESTOQUE"));
				invVO.setProperty("UNLIMITEDQUANTITY_INT", invVO.asString("UNLIMITEDQUANTITY"));

				itemPLE.setValueObject(invVO);
			}

			jdbc.closeSession();

		} catch (Exception e) {
			jdbc.closeSession();
			LogUtil.saveLog(e);
			e.printStackTrace();
		}

	}

}
