/*
 * Plain holder for a postal address with receiver name and type; every field is a String except
 * geoCoordinates, a list of strings.
 */
package br.com.raltetra.vtex.models;

import java.util.ArrayList;

public class Address{
   public String addressType;
   public String receiverName;
   public String addressId;
   public String postalCode;
   public String city;
   public String state;
   public String country;
   public String street;
   public String number;
   public String neighborhood;
   public String complement;
   public String reference;
   public ArrayList<String> geoCoordinates;
}
