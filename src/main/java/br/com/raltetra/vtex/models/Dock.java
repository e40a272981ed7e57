/*
 * A dock id with a double cost and a string time.
 */
package br.com.raltetra.vtex.models;

public class Dock{
   public String dockId;
   public double cost;
   public String time;
}
