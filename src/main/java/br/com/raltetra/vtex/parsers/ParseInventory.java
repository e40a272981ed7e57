/*
 * Serializes a row's stock level as Inventory JSON, mapping UNLIMITEDQUANTITY to unlimitedQuantity
 * and ESTOQUE to quantity. It uses plain Gson, so null fields are omitted.
 */
package br.com.raltetra.vtex.parsers;

import br.com.sankhya.jape.vo.DynamicVO;
import br.com.raltetra.vtex.models.Inventory;

import com.google.gson.Gson;

public class ParseInventory {

	public static String toJson(DynamicVO invVO) throws Exception {
		Inventory nInv = new Inventory();
		nInv.unlimitedQuantity = invVO.asBoolean("UNLIMITEDQUANTITY");
		nInv.quantity = invVO.asInt("ESTOQUE");

		Gson gson = new Gson();
		return gson.toJson(nInv, Inventory.class);
	}
}
