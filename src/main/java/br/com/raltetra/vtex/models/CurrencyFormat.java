/*
 * Currency display settings: decimal digits, group size, both separators, and whether the symbol
 * comes first.
 */
package br.com.raltetra.vtex.models;

public class CurrencyFormat{
   public int CurrencyDecimalDigits;
   public String CurrencyDecimalSeparator;
   public String CurrencyGroupSeparator;
   public int CurrencyGroupSize;
   public boolean StartsWithCurrencySymbol;
}
