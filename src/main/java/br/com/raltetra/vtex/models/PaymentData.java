/*
 * Payment section: a list of Transaction objects and untyped giftCards.
 */
package br.com.raltetra.vtex.models;

import java.util.ArrayList;

public class PaymentData{
   public ArrayList<Transaction> transactions;
   public Object giftCards;
}
