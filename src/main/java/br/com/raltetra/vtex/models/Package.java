/*
 * One shipped package: the PackageItem list, invoice fields with a double invoiceValue, courier
 * and tracking data, a CourierStatus, the cfop code, restitutions and an int volume count.
 */
package br.com.raltetra.vtex.models;

import java.util.ArrayList;

public class Package{
   public ArrayList<PackageItem> items;
   public String courier;
   public String invoiceNumber;
   public double invoiceValue;
   public String invoiceURL;
   public String issuanceDate;
   public String trackingNumber;
   public String invoiceKey;
   public String trackingURL;
   public String embeddedInvoice;
   public String type;
   public CourierStatus courierStatus;
   public String cfop;
   public Restitutions restitutions;
   public int volumes;
}
