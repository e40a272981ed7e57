/*
 * XStream mapping for one stock-keeping unit, written as a tem:stockKeepingUnitVO element with
 * each public field as a vtex:-prefixed child. Sizes, weights and prices are doubles and flags are
 * booleans, all primitives, so a field that was never set is sent as 0 or false rather than left
 * out.
 */
package br.com.raltetra.vtex.modelsws;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("tem:stockKeepingUnitVO")
public class SkuXML {

	public SkuXML() {

	}

	@XStreamAlias("vtex:CommercialConditionId")
	public int commercialConditionId;

	@XStreamAlias("vtex:CubicWeight")
	public double cubicWeight;

	@XStreamAlias("vtex:Height")
	public double height;

	@XStreamAlias("vtex:Id")
	public int id;

	@XStreamAlias("vtex:IsActive")
	public boolean isActive;

	/**
	 * Field and element name both use the spelling IsAvaiable; changing the alias changes the
	 * element that is produced.
	 */
	@XStreamAlias("vtex:IsAvaiable")
	public boolean isAvaiable;

	@XStreamAlias("vtex:IsKit")
	public boolean isKit;

	@XStreamAlias("vtex:Length")
	public double length;

	@XStreamAlias("vtex:ListPrice")
	public double listPrice;

	@XStreamAlias("vtex:ModalId")
	public int modalId;

	@XStreamAlias("vtex:Name")
	public String name;

	@XStreamAlias("vtex:Price")
	public double price;

	@XStreamAlias("vtex:ProductId")
	public int productId;

	@XStreamAlias("vtex:RealHeight")
	public double realHeight;

	@XStreamAlias("vtex:RealLength")
	public double realLength;

	@XStreamAlias("vtex:RealWeightKg")
	public double realWeightKg;

	@XStreamAlias("vtex:RealWidth")
	public double realWidth;

	@XStreamAlias("vtex:RefId")
	public String refId;

	@XStreamAlias("vtex:RewardValue")
	public int rewardValue;

	/**
	 * Starts as an empty list so EANs can be added directly; not implicit, so the entries sit
	 * inside a vtex:StockKeepingUnitEans wrapper element.
	 */
	@XStreamAlias("vtex:StockKeepingUnitEans")
	public ArrayList<StockKeepingUnitEanDTO> stockKeepingUnitEans = new ArrayList<StockKeepingUnitEanDTO>();
	@XStreamAlias("vtex:UnitMultiplier")
	public double unitMultiplier;

	@XStreamAlias("vtex:WeightKg")
	public double weightKg;

	@XStreamAlias("vtex:Width")
	public double width;

}
