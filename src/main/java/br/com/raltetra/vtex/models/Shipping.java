/*
 * Shipping section with an Address, LogisticInfo entries, TrackingHint entries and a list of
 * selected addresses.
 */
package br.com.raltetra.vtex.models;

import java.util.ArrayList;

public class Shipping{
   public String id;
   public Address address;
   public ArrayList<LogisticInfo> logisticsInfo;
   public ArrayList<TrackingHint> trackingHints;
   public ArrayList<Address> selectedAddresses;
}
