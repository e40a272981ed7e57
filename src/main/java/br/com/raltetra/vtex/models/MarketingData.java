/*
 * Campaign data: coupon and id are strings, while each utm field and the marketingTags entries are
 * untyped Object values.
 */
package br.com.raltetra.vtex.models;

import java.util.ArrayList;

public class MarketingData{
   public String id;
   public Object utmSource;
   public Object utmPartner;
   public Object utmMedium;
   public Object utmCampaign;
   public String coupon;
   public Object utmiCampaign;
   public Object utmipage;
   public Object utmiPart;
   public ArrayList<Object> marketingTags;
}
