/*
 * A double value and listPrice with an int minQuantity.
 */
package br.com.raltetra.vtex.models;

public class PriceTable
{
    public double value;
    public double listPrice;
    public int minQuantity;
}
