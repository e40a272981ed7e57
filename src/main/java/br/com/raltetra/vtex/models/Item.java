/*
 * Order line item holding identity, pricing, seller and logistics fields, linked to
 * ItemAttachment, PriceTag and AdditionalInfo. Money fields are mixed: price, listPrice,
 * sellingPrice and shippingPrice are strings, while commission, tax, rewardValue and
 * freightCommission are ints.
 */
package br.com.raltetra.vtex.models;

import java.util.ArrayList;

public class Item{
   public String uniqueId;
   public String id;
   public String productId;
   public String ean;
   public String lockId;
   public ItemAttachment itemAttachment;
   public ArrayList<String> attachments;
   public int quantity;
   public String seller;
   public String name;
   public String refId;
   public String price;
   public String listPrice;
   public String manualPrice;
   public ArrayList<PriceTag> priceTags;
   public String imageUrl;
   public String detailUrl;
   /**
    * components, bundleItems, params, offerings and priceValidUntil are typed Object, so callers
    * must cast or inspect them before use.
    */
   public Object components;
   public Object bundleItems;
   public Object params;
   public Object offerings;
   public String sellerSku;
   public Object priceValidUntil;
   public int commission;
   public int tax;
   public String preSaleDate;
   public AdditionalInfo additionalInfo;
   public String measurementUnit;
   public int unitMultiplier;
   public String sellingPrice;
   public String isGift;
   public String shippingPrice;
   public int rewardValue;
   public int freightCommission;
   public String priceDefinitions;
   public String taxCode;
   public String parentItemIndex;
   public String parentAssemblyBinding;
}
