/*
 * One total line with string id, name and value.
 */
package br.com.raltetra.vtex.models;

public class Total{
   public String id;
   public String name;
   public String value;
}
