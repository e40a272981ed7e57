package br.com.raltetra.vtex.models;

import java.util.ArrayList;

/**
 * Specification value. text is a list of strings, not a single string, and starts empty.
 */
public class ProductSpecification{
   public int fieldId;
   public String name;
   public ArrayList<String> text = new ArrayList<String>();
   public boolean isActive;
   public int position;
}
