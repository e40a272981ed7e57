/*
 * Packed item with an int itemIndex and quantity, a double price and int description.
 */
package br.com.raltetra.vtex.models;

public class PackageItem{
   public int itemIndex;
   public int quantity;
   public double price;
   public int description;
   public int unitMultiplier;
}
