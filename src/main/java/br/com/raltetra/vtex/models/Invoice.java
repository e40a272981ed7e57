/*
 * Invoice data as strings (number, value, key, issuance date, courier and tracking), plus the list
 * of Item objects it covers.
 */
package br.com.raltetra.vtex.models;

import java.util.ArrayList;

public class Invoice{
   public String type;
   public String issuanceDate;
   public String invoiceNumber;
   public String invoiceValue;
   public String invoiceKey;
   public String invoiceURL;
   public String courier;
   public String trackingNumber;
   public String trackingURL;
   public ArrayList<Item> items;
}
