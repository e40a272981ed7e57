/*
 * Delivery status with a boxed Boolean finished flag that can be null, plus untyped data entries.
 */
package br.com.raltetra.vtex.models;

import java.util.ArrayList;

public class CourierStatus {
    public String status;
    public Boolean finished;
    public String finishedDate;
    public ArrayList<Object> data;
}
