/*
 * Payment transaction with an id, active flag, merchant name and its PaymentTransaction list.
 */
package br.com.raltetra.vtex.models;

import java.util.ArrayList;

public class Transaction{
   public String transactionId;
   public boolean isActive;
   public String merchantName;
   public ArrayList<PaymentTransaction> payments;
}
