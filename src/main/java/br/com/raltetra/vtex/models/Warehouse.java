/*
 * Warehouse id and name with its list of Dock entries.
 */
package br.com.raltetra.vtex.models;

import java.util.ArrayList;

public class Warehouse {
    public String id;
    public String name;
    public ArrayList<Dock> warehouseDocks;
}
