package br.com.raltetra.vtex.parsers;

import br.com.sankhya.jape.vo.DynamicVO;
import br.com.raltetra.vtex.models.SkuActive;

public class ParseSkuActive {

	/**
	 * The argument of StockKeepingUnitActive: the SKU named by its ID, with no enclosing element.
	 */
	public static String toXML(DynamicVO skuVO) throws Exception {
		SkuActive sku = new SkuActive();
		sku.id = skuVO.asInt("ID");

		return "<tem:idStockKeepingUnit>" + sku.id + "</tem:idStockKeepingUnit>";
	}
}
