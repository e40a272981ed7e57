/*
 * Ties a courier, warehouse and dock to an integer quantity.
 */
package br.com.raltetra.vtex.models;

public class DeliveryId{
   public String courierId;
   public String warehouseId;
   public String dockId;
   public int quantity;
   public String courierName;
}
