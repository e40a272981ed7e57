/*
 * Wraps a single paymentMethodID string, held by RateAndBenefitsIdentifier.
 */
package br.com.raltetra.vtex.models;

public class MatchedParameters{
   public String paymentMethodID;
}
