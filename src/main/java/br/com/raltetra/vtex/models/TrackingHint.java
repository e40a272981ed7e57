/*
 * Tracking id, courier name, label and URL, all strings.
 */
package br.com.raltetra.vtex.models;

public class TrackingHint{
   public String trackingId;
   public String courierName;
   public String trackingLabel;
   public String trackingUrl;
}
