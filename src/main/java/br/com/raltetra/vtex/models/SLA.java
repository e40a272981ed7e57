/*
 * Shipping option with an id, estimate, int price, channel, pickup store and polygon name.
 */
package br.com.raltetra.vtex.models;

public class SLA{
   public String id;
   public String shippingEstimate;
   public Object deliveryWindow;
   public int price;
   public String deliveryChannel;
   public PickupStoreInfo pickupStoreInfo;
   public String polygonName;
}
