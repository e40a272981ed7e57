package br.com.raltetra.vtex.models;

/**
 * Changed item. price is an int, while unitMultiplier is text.
 */
public class ItemChanged{
    public String id;
    public String name;
    public int quantity;
    public int price;
    public String unitMultiplier;
}
