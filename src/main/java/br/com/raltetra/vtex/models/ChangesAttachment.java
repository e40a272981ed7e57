/*
 * Groups a list of Change entries under one id, in the chagesData field.
 */
package br.com.raltetra.vtex.models;

import java.util.ArrayList;

public class ChangesAttachment{
   public String id;
   public ArrayList<Change> chagesData;
}
