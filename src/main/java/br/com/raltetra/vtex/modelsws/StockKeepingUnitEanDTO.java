/*
 * One EAN barcode entry for an SKU, written by XStream as a vtex:Ean inside its own element.
 */
package br.com.raltetra.vtex.modelsws;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("vtex:StockKeepingUnitEanDTO")
public class StockKeepingUnitEanDTO {

	public StockKeepingUnitEanDTO() {

	}

	public StockKeepingUnitEanDTO(String eanCode) {
		ean = eanCode;
	}

	@XStreamAlias("vtex:Ean")
	public String ean;
}
