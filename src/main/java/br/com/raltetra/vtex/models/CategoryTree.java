/*
 * Category node whose children are CategoryTree nodes too, so nesting has no fixed depth.
 */
package br.com.raltetra.vtex.models;

import java.util.ArrayList;

public class CategoryTree{
   public int id;
   public String name;
   public String hasChildren;
   public String url;
   public ArrayList<CategoryTree> children;
}
