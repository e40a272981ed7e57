/*
 * Plain record for a brand: numeric id, name, active flag and metadata.
 */
package br.com.raltetra.vtex.models;

public class Brand{
   public int id;
   public String name;
   public boolean isActive;
   public String title;
   public String metaTagDescription;
}
