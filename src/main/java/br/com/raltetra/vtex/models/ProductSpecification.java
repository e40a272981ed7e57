package br.com.raltetra.vtex.models;

import java.util.ArrayList;

/**
 * Specification value. text is a list of strings, not a single string.
 */
public class ProductSpecification{
   public int fieldId;
   public String name;
   public ArrayList<String> text;
   public boolean isActive;
   public int position;
}
