/*
 * Full order record that ties the other models together: client profile, items and marketplace
 * items, totals, shipping, payment, packages, sellers, marketing and rates data, store preferences
 * and marketplace. Amounts and dates such as value, creationDate and lastChange are strings, and
 * sections such as invoiceData and customData are untyped Object.
 */
package br.com.raltetra.vtex.models;

import java.util.ArrayList;

public class Order{
   public String emailTracked;
   public String approvedBy;
   public String cancelledBy;
   public String cancelReason;

   public String orderId;
   public String sequence;
   public String marketplaceOrderId;
   public String marketplaceServicesEndpoint;
   public String sellerOrderId;
   public String origin;
   public String affiliateId;
   public String salesChannel;
   public String merchantName;
   public String status;
   public String statusDescription;
   /**
    * value is a String, so any arithmetic on it needs parsing first.
    */
   public String value;
   public String creationDate;
   public String lastChange;
   public String orderGroup;

   public ArrayList<Total> totals;
   public ArrayList<Item> items;
   public ArrayList<Item> marketplaceItems;
   public ClientProfile clientProfileData;
   public String giftRegistryData;
   public MarketingData marketingData;
   public RatesAndBenefits ratesAndBenefitsData;
   public Shipping shippingData;
   public PaymentData paymentData;
   public PackageAttachment packageAttachment;
   public ArrayList<Seller> sellers;
   public String callCenterOperatorData;
   public String followUpEmail;
   public String lastMessage;
   public String hostname;
   public Object invoiceData;
   public ChangesAttachment changesAttachment;
   /**
    * roundingError is the only int field on the order; the other amounts are strings.
    */
   public int roundingError;

   public String orderFormId;
   public String commercialConditionData;
   public boolean isCompleted;
   public Object customData;
   public StorePreferences storePreferencesData;
   public boolean allowCancellation;
   public boolean allowEdition;
   public boolean isCheckedIn;
   public Marketplace marketplace;
   public String authorizedDate;
   public String invoicedDate;
}
