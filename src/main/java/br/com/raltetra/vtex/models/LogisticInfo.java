/*
 * Logistics record with an int itemIndex and the selectedSla string beside a list of SLA options.
 * It also holds int price fields, shipping estimates, DeliveryId entries and PickupStoreInfo.
 */
package br.com.raltetra.vtex.models;

import java.util.ArrayList;

public class LogisticInfo{
   public int itemIndex;
   public String selectedSla;
   public String lockTTL;
   public int price;
   public int listPrice;
   public int sellingPrice;
   public Object deliveryWindows;
   public String deliveryCompany;
   public String shippingEstimate;
   public String shippingEstimateDate;
   public ArrayList<SLA> slas;
   public ArrayList<String> shipsTo;
   public ArrayList<DeliveryId> deliveryIds;
   public String deliveryChannel;
   public PickupStoreInfo pickupStoreInfo;
   public String addressId;
   public String polygonName;
}
