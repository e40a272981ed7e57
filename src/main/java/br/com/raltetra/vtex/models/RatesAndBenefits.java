/*
 * Groups RateAndBenefitsIdentifier entries under one string id.
 */
package br.com.raltetra.vtex.models;

import java.util.ArrayList;

public class RatesAndBenefits{
   public String id;
   public ArrayList<RateAndBenefitsIdentifier> rateAndBenefitsIdentifiers;
}
