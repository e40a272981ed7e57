/*
 * Store locale settings: int locale, currency code and symbol, time zone, country and a
 * CurrencyFormat.
 */
package br.com.raltetra.vtex.models;

public class StorePreferences{
   public int currencyLocale;
   public String currencyCode;
   public String currencySymbol;
   public String timeZone;
   public String countryCode;
   public CurrencyFormat currencyFormatInfo;
}
