/*
 * Pickup store data: friendly name, dock id, Address and an isPickupStore flag.
 */
package br.com.raltetra.vtex.models;

public class PickupStoreInfo{
   public String additionalInfo;
   public Address address;
   public String dockId;
   public boolean isPickupStore;
   public String friendlyName;
}
