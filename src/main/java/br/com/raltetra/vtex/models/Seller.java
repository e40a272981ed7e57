/*
 * Seller id, name and logo, all strings.
 */
package br.com.raltetra.vtex.models;

public class Seller {
    public String id;
    public String name;
    public String logo;
}
