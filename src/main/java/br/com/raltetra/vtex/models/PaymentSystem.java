/*
 * Payment method settings: a BigDecimal id, name and implementation strings, and a long run of
 * boolean flags for installments, issuer, country, commercial policy, period and more. dueDate,
 * dueDateMinutes and availablePayments are strings, and validator is an untyped Object.
 */
package br.com.raltetra.vtex.models;

import java.math.BigDecimal;

public class PaymentSystem{
   public BigDecimal id;
   public String name;
   public boolean requiresDocument;
   public String implementation;
   public String connectorImplementation;
   public String antifraudConnectorImplementation;
   public String groupName;
   public boolean redirect;
   public boolean isCustom;
   public boolean isSelfAuthorized;
   public boolean requiresAuthentication;
   public boolean allowInstallments;
   public boolean allowBinExclusion;
   public boolean allowMultiple;
   public boolean allowIssuer;
   public boolean allowCountry;
   public boolean allowCommercialPolicy;
   public boolean allowCommercialCondition;
   public boolean allowPeriod;
   public boolean isAvailable;
   public String description;
   public boolean supportRecurrence;
   public Object validator;
   public String dueDate;
   public boolean allowNotification;
   public String affiliationId;
   public String availablePayments;
   public String dueDateMinutes;
}
