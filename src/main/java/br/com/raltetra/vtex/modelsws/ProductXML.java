/*
 * XStream mapping for one product, written as a tem:productVO element whose public fields become
 * vtex:-prefixed children. The int and boolean fields are primitives, so unset ones are still
 * written as 0 or false, while null String fields are left out.
 */
package br.com.raltetra.vtex.modelsws;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("tem:productVO")
public class ProductXML {

	public ProductXML() {

	}

	@XStreamAlias("vtex:BrandId")
	public int brandId;

	@XStreamAlias("vtex:CategoryId")
	public int categoryId;

	@XStreamAlias("vtex:DepartmentId")
	public int departmentId;

	@XStreamAlias("vtex:Description")
	public String description;

	@XStreamAlias("vtex:DescriptionShort")
	public String descriptionShort;

	@XStreamAlias("vtex:Id")
	public int id;

	@XStreamAlias("vtex:IsActive")
	public boolean isActive;

	@XStreamAlias("vtex:IsVisible")
	public boolean isVisible;

	@XStreamAlias("vtex:KeyWords")
	public String keyWords;

	/**
	 * Nested object whose integers XStream writes as repeated arr:int children inside this
	 * element.
	 */
	@XStreamAlias("vtex:ListStoreId")
	public StoreId listStoreId;

	@XStreamAlias("vtex:MetaTagDescription")
	public String metaTagDescription;

	@XStreamAlias("vtex:Name")
	public String name;

	@XStreamAlias("vtex:RefId")
	public String refId;

	@XStreamAlias("vtex:Title")
	public String title;
}
