/*
 * One payment within a transaction: payment system, string value and reference value, int
 * installments, card fields, gift card fields, a due date and the ConnectorResponse. Card number,
 * digits and cvv2 are held as strings.
 */
package br.com.raltetra.vtex.models;

public class PaymentTransaction {
    public String id;
    public String paymentSystem;
    public String paymentSystemName;
    public String value;
    public int installments;
    public String referenceValue;
    public String cardHolder;
    public String cardNumber;
    public String firstDigits;
    public String lastDigits;
    public String cvv2;
    public String expireMonth;
    public String expireYear;
    public String url;
    public String giftCardId;
    public String giftCardName;
    public String giftCardCaption;
    public String redemptionCode;
    public String group;
    public String tid;
    public String dueDate;
    public ConnectorResponse connectorResponses;
}
