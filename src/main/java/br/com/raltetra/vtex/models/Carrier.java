/*
 * Holds a carrier's string id and name, with no behaviour.
 */
package br.com.raltetra.vtex.models;

public class Carrier{
   public String id;
   public String name;
}
