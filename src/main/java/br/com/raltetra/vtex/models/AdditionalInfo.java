/*
 * Holds extra item attributes as strings, with package sizes kept in a nested Dimension object.
 */
package br.com.raltetra.vtex.models;

public class AdditionalInfo{
   public String brandId;
   public String brandName;
   public String categoriesIds;
   public String commercialConditionId;
   public Dimension dimension;
   public String offeringInfo;
   public String offeringType;
   public String offeringTypeId;
}
