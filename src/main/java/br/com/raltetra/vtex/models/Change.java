/*
 * One change to an order: integer increment and discount amounts, added and removed items, and a
 * receipt.
 */
package br.com.raltetra.vtex.models;

import java.util.ArrayList;

public class Change{
   public String id;
   public int incrementValue;
   public int discountValue;
   public ArrayList<ItemChanged> itemsAdded;
   public ArrayList<ItemChanged> itemsRemoved;
   public Receipt receipt;
}
