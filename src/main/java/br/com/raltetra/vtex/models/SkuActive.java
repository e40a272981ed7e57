/*
 * Carries a single int id; a new instance starts at zero.
 */
package br.com.raltetra.vtex.models;

public class SkuActive{
   public int id;
}
