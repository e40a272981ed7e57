/*
 * Cost, base and list prices, each a double.
 */
package br.com.raltetra.vtex.models;

public class Price
{
    public double costPrice;
    public double basePrice;
    public double listPrice;
}
