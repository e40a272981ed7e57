/*
 * Customer profile holding both personal fields and corporate ones such as corporateName and
 * stateInscription, with the boolean isCorporate beside them; every other field is a String.
 */
package br.com.raltetra.vtex.models;

public class ClientProfile{
   public String id;
   public String email;
   public String firstName;
   public String lastName;
   public String document;
   public String documentType;
   public String phone;
   public String corporateName;
   public String tradeName;
   public String corporateDocument;
   public String stateInscription;
   public String corporatePhone;
   public boolean isCorporate;
   public String userProfileId;
   public String customerClass;
}
