/*
 * Package measures (cubic weight, height, length, weight and width), all stored as strings.
 */
package br.com.raltetra.vtex.models;

public class Dimension{
   public String cubicweight;
   public String height;
   public String length;
   public String weight;
   public String width;
}
