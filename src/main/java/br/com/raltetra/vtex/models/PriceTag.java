/*
 * Price tag whose boxed Double and Boolean fields can hold null; rate and juris fields are
 * untyped.
 */
package br.com.raltetra.vtex.models;

public class PriceTag{
   public String name;
   public Double value;
   public Boolean isPercentual;
   public String identifier;
   public Double rawValue;
   public Object rate;
   public Object jurisCode;
   public Object jurisType;
   public Object jurisName;
}
