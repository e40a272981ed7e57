/*
 * String fields of a payment connector reply, such as tid and returnCode.
 */
package br.com.raltetra.vtex.models;

public class ConnectorResponse{
   public String tid;
   public String returnCode;
   public String message;
   public String acquirer;
   public String authId;
   public String nsu;
}
