/*
 * Sends SKU prices from VtexSku rows to the pricing endpoint with two requests per SKU: a PUT of
 * the price, then a POST of the fixed price for the row's price table. The default filter requires
 * ISACTIVE = 'S' and a PRICE or LISTPRICE that differs from its _INT copy or has none. Once both
 * requests succeed, the copies are updated so the row stops matching.
 */
package br.com.raltetra.vtex.services;

import br.com.sankhya.jape.EntityFacade;
import br.com.sankhya.jape.bmp.PersistentLocalEntity;
import br.com.sankhya.jape.dao.JdbcWrapper;
import br.com.sankhya.jape.util.FinderWrapper;
import br.com.sankhya.jape.vo.DynamicVO;
import br.com.sankhya.modelcore.util.EntityFacadeFactory;
import br.com.raltetra.vtex.parsers.ParsePrice;
import br.com.raltetra.vtex.utils.ConfigVtex;
import br.com.raltetra.vtex.utils.LogUtil;

import java.util.Collection;

public class EnvioPrices {

	public static void putPrices() throws Exception {
		putPrices(
				"( this.DHINTEG IS NOT NULL OR this.DTALTER > this.DHINTEG) AND ( (PRICE <> PRICE_INT OR PRICE_INT IS NULL) OR (LISTPRICE <> LISTPRICE_INT OR LISTPRICE_INT IS NULL)) AND this.ISACTIVE = 'S' ");
	}

	public static void putPrices(String where) throws Exception {

		LogUtil.METHOD = "PUT";
		LogUtil.SYNC = "Price";

		JdbcWrapper jdbc = null;

		try {
			EntityFacade dwfEntityFacade = EntityFacadeFactory.getDWFFacade();

			jdbc = dwfEntityFacade.getJdbcWrapper();
			jdbc.openSession();

			ConfigVtex serv = new ConfigVtex();

			FinderWrapper finder = new FinderWrapper("VtexSku", where, new Object[0]);
			// No row limit is set, so every matching SKU is handled in one call, ordered by
			// CODPROD and then ID.
			finder.setOrderBy("this.CODPROD, this.ID");
			Collection<PersistentLocalEntity> colletionPLE = dwfEntityFacade.findByDynamicFinder(finder);

			for (PersistentLocalEntity itemPLE : colletionPLE) {
				try {
					DynamicVO skuVO = (DynamicVO) itemPLE.getValueObject();

					String url = serv.epPrecos.replaceFirst("\\{itemId\\}", skuVO.asBigDecimal("ID").toString());
					LogUtil.URL = url;
					String content = ParsePrice.toJson(skuVO);
					LogUtil.REQUEST = content;
					Api.put(url, content);

					// Example: ID 7 and PRICETABLEID 1 give the first URL with /fixed/1 appended.
					url = url + "/fixed/" + skuVO.asBigDecimal("PRICETABLEID");

					LogUtil.URL = url;
					content = ParsePrice.toPriceTableJson(skuVO);
					LogUtil.REQUEST = content;
					Api.post(url, content);

					// If either request throws, these copies stay unchanged and the row is retried
					// next run, repeating the PUT even when it had succeeded.
					skuVO.setProperty("PRICE_INT", skuVO.asBigDecimal("PRICE"));
					skuVO.setProperty("LISTPRICE_INT", skuVO.asBigDecimal("LISTPRICE"));
					itemPLE.setValueObject(skuVO);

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
