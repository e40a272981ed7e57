/*
 * Feed event for an order with its handle, domain, state, prior state and change values.
 */
package br.com.raltetra.vtex.models;

public class Feed {
    public String eventId;
    public String handle;
    public String domain;
    public String state;
    public String lastState;
    public String orderId;
    public String lastChange;
    public String currentChange;
}
