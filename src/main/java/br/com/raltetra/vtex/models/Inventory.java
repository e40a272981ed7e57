/*
 * Stock level: an int quantity, an unlimited-quantity flag and a balance date string.
 */
package br.com.raltetra.vtex.models;

public class Inventory{
   public boolean unlimitedQuantity;
   public int quantity;
   public String dateUtcOnBalanceSystem;
}
