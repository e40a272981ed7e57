/*
 * Rate or benefit entry with id, name, description, a boxed featured flag and MatchedParameters.
 */
package br.com.raltetra.vtex.models;

public class RateAndBenefitsIdentifier{
   public String description;
   public Boolean featured;
   public String id;
   public String name;
   public Object additionalInfo;
   public MatchedParameters matchedParameters;
}
