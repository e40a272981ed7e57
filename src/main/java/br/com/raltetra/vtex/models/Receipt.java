/*
 * Receipt string with its order id and date, all strings.
 */
package br.com.raltetra.vtex.models;

public class Receipt{
   public String orderId;
   public String receipt;
   public String date;
}
